/*
 * Routes every download event to one refresh of the portrait banner's button state. The banner
 * reads its own download status, so this listener carries no state beyond the view reference.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.ui.views.banner.NewRewardPortraitBannerView;

/** Keeps the banner's button and avatar in step with its download, on the main thread. */
public final class PortraitDownloadListener implements DownloadManager.DownloadCallback {
    public final NewRewardPortraitBannerView view;

    public PortraitDownloadListener(NewRewardPortraitBannerView view) {
        this.view = view;
    }

    @Override
    public void onDownloadStarted() {
        view.updateButtonState();
    }

    @Override
    public void onProgressUpdate(int progress) {
        // The progress value is ignored here. Errors and completion take the same refresh path, so
        // the banner alone decides what to show.
        view.updateButtonState();
    }

    @Override
    public void onDownloadCompleted() {
        view.updateButtonState();
    }

    @Override
    public void onDownloadError() {
        view.updateButtonState();
    }
}
