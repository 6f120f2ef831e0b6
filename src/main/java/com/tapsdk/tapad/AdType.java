package com.tapsdk.tapad;

/**
 * The kinds of ad that analytics events are reported for.
 */
public enum AdType {
    /**
     * AnalyticsReporter writes the constant's name() into an event's ad_type field.
     */
    SplashAd,
    NativeFeedAd,
    InterstitialAd
}
