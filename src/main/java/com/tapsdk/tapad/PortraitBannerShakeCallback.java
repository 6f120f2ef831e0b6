/*
 * Turns a shake gesture into an ad-page open on the portrait banner. The stored activity and the
 * trigger type are handed straight to the banner's openAdPage.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.internal.ui.views.banner.NewRewardPortraitBannerView;

/** A shake on the banner's ad opens it, with the shake's trigger type as the click type. */
public final class PortraitBannerShakeCallback implements ShakeCallback {
    public final NewRewardPortraitBannerView view;
    public final Activity activity;

    public PortraitBannerShakeCallback(NewRewardPortraitBannerView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Shake start needs no action. Only a completed trigger opens the page.
     */
    @Override
    public void onShakeStart() {
    }

    @Override
    public void onShakeTriggered(int triggerType) {
        // triggerType is passed through unchanged.
        view.openAdPage(activity, triggerType);
    }
}
