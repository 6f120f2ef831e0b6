package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.ui.views.banner.NewRewardLandscapeBannerView;
import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView;

/** Marks the banner as shown once its avatar (the app icon) has loaded. */
public final class LandscapeBannerAvatarCallback implements AvatarSurfaceView.Callback {
    public final NewRewardLandscapeBannerView view;

    public LandscapeBannerAvatarCallback(NewRewardLandscapeBannerView view) {
        this.view = view;
    }

    @Override
    public void onAvatarLoaded() {
        view.shown = true;
    }
}
