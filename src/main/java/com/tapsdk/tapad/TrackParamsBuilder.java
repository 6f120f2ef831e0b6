/*
 * The fluent setters only store values. build makes a new map on each call, so a builder can be
 * reused, and the map it returns is not tied to later setter calls.
 */
package com.tapsdk.tapad;

import java.util.HashMap;

/** Builds an analytics event's parameters: the ad's request and track ids beside the extras. */
public final class TrackParamsBuilder {
    private String payload;
    private String trackId;
    private HashMap extras;

    public TrackParamsBuilder setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public TrackParamsBuilder setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public TrackParamsBuilder setExtras(HashMap extras) {
        this.extras = extras;
        return this;
    }

    public HashMap build() {
        HashMap<String, Object> params = new HashMap<>();
        if (extras != null) {
            // The extras are copied first, so request_id and track_id overwrite any extras with
            // the same names. Both keys are always present, with null values if never set;
            // request_id takes the payload.
            params.putAll(extras);
        }
        params.put("request_id", payload);
        params.put("track_id", trackId);
        return params;
    }
}
