package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Reports an ad and tells the callback; reportLater(reporter, ad, callback) does so later (DispatchRunnable
 * kind 6).
 */
public interface AdReporter {
    /**
     * reportLater calls report at once on the calling thread, so any delay comes from whoever
     * invokes it.
     */
    void report(AdInfo adInfo, AdReportCallback callback);

    static void reportLater(AdReporter reporter, AdInfo adInfo, AdReportCallback callback) {
        reporter.report(adInfo, callback);
    }
}
