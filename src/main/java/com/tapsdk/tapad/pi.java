package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Reports an ad and tells the callback; d(reporter, ad, callback) does so later (DispatchRunnable
 * kind 6).
 */
public interface pi {
    void report(AdInfo adInfo, b0_2 callback);

    static void d(pi reporter, AdInfo adInfo, b0_2 callback) {
        reporter.report(adInfo, callback);
    }
}
