/*
 * Bridges the avatar view's load event to the portrait banner by setting its isBound flag. The
 * callback keeps a reference to the banner and does nothing else.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.ui.views.banner.NewRewardPortraitBannerView;
import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView;

/** Marks the banner as shown once its avatar (the app icon) has loaded. */
public final class PortraitAvatarCallback implements AvatarSurfaceView.Callback {
    public final NewRewardPortraitBannerView view;

    public PortraitAvatarCallback(NewRewardPortraitBannerView view) {
        this.view = view;
    }

    @Override
    public void onAvatarLoaded() {
        // Only ever set to true here, so repeated loads leave it true.
        view.isBound = true;
    }
}
