package com.tapsdk.tapad;

/**
 * Told when an AdReporter has reported an ad.
 */
public interface AdReportCallback {
    /**
     * A single callback telling whether an ad report succeeded or failed.
     */
    void onReported(boolean success);
}
