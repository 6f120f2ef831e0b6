package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.internal.ui.views.banner.NewRewardLandscapeBannerView;

/** A shake on the banner's ad opens it, with the shake's trigger type as the click type. */
public final class LandscapeBannerShakeCallback implements ShakeCallback {
    public final NewRewardLandscapeBannerView view;
    public final Activity activity;

    public LandscapeBannerShakeCallback(NewRewardLandscapeBannerView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onShakeStart() {
    }

    @Override
    public void onShakeTriggered(int triggerType) {
        view.handleClick(activity, triggerType);
    }
}
