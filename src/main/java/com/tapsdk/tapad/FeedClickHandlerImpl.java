/*
 * Turns a feed ad's click into the helper's download confirmation dialog on the ad's Activity.
 */
package com.tapsdk.tapad;

import android.app.Activity;

/**
 * Click handling of download ads with dialog type 1: the click is confirmed in a dialog first.
 */
public class FeedClickHandlerImpl implements TapFeedAdImpl.ClickHandler {
    /**
     * Shared across clicks, so its downloadDialog always refers to the dialog opened last.
     */
    public final FeedClickHelper helper = new FeedClickHelper();

    /** fromView: the click came from the ad's view rather than its button. */
    public void handleClick(TapFeedAdImpl feedAd, boolean fromView) {
        // The ad's context is held weakly; the lookup resolves whatever it still refers to into an
        // Activity.
        Activity activity = ActivityUtils.findActivity(feedAd.contextRef.get());
        // With no usable Activity the click is dropped silently and no dialog appears.
        if (ActivityUtils.isUnavailable(activity)) {
            return;
        }
        helper.showDownloadDialog(activity, feedAd, fromView);
    }
}
