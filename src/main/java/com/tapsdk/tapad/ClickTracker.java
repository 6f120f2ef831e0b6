/*
 * Reports a click on an interstitial ad. trackClick builds an analytics parameter map, sends it
 * through AnalyticsReporter, then fires click monitoring either through the ad's tracker object or
 * through its click monitor URLs. The click delay is measured from construction, and
 * hasValidExposure is reported as it stands when the click is tracked.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;

public final class ClickTracker {

    public final AdInfo adInfo;
    public boolean clicked = false;
    public boolean hasValidExposure = false;
    public final long startTime;

    /**
     * An orientation of 2 maps to portrait, and any other value maps to landscape.
     */
    public String getOrientation() {
        if (adInfo != null && adInfo.renderStyles != null) {
            return adInfo.renderStyles.orientation == 2 ? "portrait" : "landscape";
        }
        // 没有下发时给默认值
        return "portrait";
    }

    /**
     * Does nothing when adInfo or its trackBackData is null. Source type 0 maps to button and
     * navigate, 1 to hot zone, 3 to content area, and any other value to unknown.
     */
    public void trackClick(int sourceType, String additionalInfo, HashMap adqParams) {
        if (adInfo != null && adInfo.trackBackData != null) {
            HashMap params = new HashMap();
            String area = "unknown_area";
            if (sourceType == 0) {
                area = "button";
            } else if (sourceType == 1) {
                area = "hot_zone";
            } else if (sourceType == 3) {
                area = "content_area";
            }
            params.put("click_area", area);

            String type = "unknown";
            if (sourceType == 0) {
                type = "navigate";
            } else if (sourceType == 1) {
                type = "hot_area";
            } else if (sourceType == 3) {
                type = "content";
            }
            params.put("click_type", type);
            String orientation = getOrientation();
            params.put("interstitial_type", "graphic_" + orientation);
            // Example: a tracker built at 1000 ms and clicked at 3500 ms reports 2500.
            params.put("time_to_click", System.currentTimeMillis() - startTime);
            params.put("source_type", sourceType);
            params.putAll(AdEventParamsBuilder.interactionParams(adInfo));
            params.put("has_valid_exposure", hasValidExposure);
            params.put("additional_info", additionalInfo);
            // adqParams go in last and overwrite any earlier keys of the same name.
            if (adqParams != null) {
                params.putAll(adqParams);
            }
            // Unless adqParams already supplied it, is_click_supplement is false only for source
            // type 0.
            if (!params.containsKey("is_click_supplement")) {
                params.put("is_click_supplement", sourceType == 0 ? false : true);
            }
            AnalyticsReporter.getInstance().report(adInfo.trackBackData.requestId, adInfo.trackId, AdType.InterstitialAd, params);
            if (adInfo.tapADTrackerObject != null) {
                adInfo.tapADTrackerObject.trackClick(sourceType);
            } else {
                MonitorReporter.send(MonitorUrlBuilder.build(sourceType, adInfo.clickMonitorUrls), null,
                        adInfo.getClickMonitorHeaderListWrapper());
            }
        }
    }

    public ClickTracker(AdInfo adInfo) {
        this.adInfo = adInfo;
        this.startTime = System.currentTimeMillis();
    }
}
