/*
 * Takes one ad's click monitor urls and headers from its AdInfo at construction, and builds an
 * ExposureTrackerObject from the ad's view monitor urls and headers.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.List;

/**
 * Per-ad tracker: sends the ad's click monitors for a click source and owns its exposure tracker.
 */
public class TapADTrackerObject {
    public final List<String> clickMonitorUrls;
    public final List<DynamicHeader> clickMonitorHeaders;
    public final ExposureTrackerObject exposureTracker;

    public TapADTrackerObject(AdInfo adInfo) {
        clickMonitorUrls = adInfo.clickMonitorUrls;
        clickMonitorHeaders = adInfo.getClickMonitorHeaderListWrapper();
        exposureTracker = new ExposureTrackerObject(adInfo.viewMonitorUrls, adInfo.getViewMonitorHeaderListWrapper());
    }

    /**
     * The click source and the click urls go through MonitorUrlBuilder.build, and the resulting
     * urls are sent with the click headers and a null second argument.
     */
    public void trackClick(int source) {
        MonitorReporter.send(MonitorUrlBuilder.build(source, clickMonitorUrls), null, clickMonitorHeaders);
    }
}
