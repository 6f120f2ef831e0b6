/*
 * Holds one playable ad's identifiers and the bridge's last reported exposure and volume.
 * trackGoogleExit builds a new parameter map on every call and sends it as a single analytics
 * event.
 */
package com.tapsdk.tapad;

import java.util.HashMap;

/**
 * The ids of the playable ad on show, and the last exposure and volume its MRAID bridge reported;
 * trackGoogleExit reports the Google Exit API call like the bridge's other API calls.
 */
public final class H5MraidEventTracker {
    public final String requestId;
    public final String trackId;
    public final AdType adType;
    /**
     * Last values the bridge reported; both start at 0 until a report arrives.
     */
    public float lastExposurePercentage;
    public float lastVolumePercentage;

    public H5MraidEventTracker(String requestId, String trackId, AdType adType) {
        this.requestId = requestId;
        this.trackId = trackId;
        this.adType = adType;
    }

    public void trackGoogleExit(String reason, String exitUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("request_id", requestId);
        params.put("track_id", trackId);
        // The AdType value itself is put into the map, not a string form of it.
        params.put("ad_type", adType);
        params.put("api_method", "googleExitApiExit");
        params.put("exit_reason", reason);
        params.put("exit_url", exitUrl);
        AnalyticsReporter.getInstance().trackEvent("f5bd3c3e", params);
    }
}
