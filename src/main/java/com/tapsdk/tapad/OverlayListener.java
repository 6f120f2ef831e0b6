/*
 * Connects the overlay's events to its feed ad's exposure timer and click handling.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * The overlay's events for its feed ad: shown starts the ad's overlay timer, a click on the
 * overlay is the ad's click.
 */
public class OverlayListener {
    public final TapFeedAdImpl feedAd;

    public OverlayListener(TapFeedAdImpl feedAd) {
        this.feedAd = feedAd;
    }

    public void onShow() {
        feedAd.exposureTimer.start();
    }

    public void onClick(View view) {
        // The activity is found from the tapped view's context; the click is tagged "overlay", and
        // null is passed as the last argument.
        feedAd.handleViewClick(ActivityUtils.findActivity(view.getContext()), "overlay", feedAd.interactionListener, null);
    }
}
