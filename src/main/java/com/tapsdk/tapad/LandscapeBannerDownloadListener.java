/*
 * Routes each of the four DownloadManager callbacks to the same argument-free refreshInteraction
 * call on the held banner, so every start, progress tick, completion or error triggers one
 * identical refresh.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.ui.views.banner.NewRewardLandscapeBannerView;

/** Keeps the banner's button and avatar in step with its download, on the main thread. */
public final class LandscapeBannerDownloadListener implements DownloadManager.DownloadCallback {
    public final NewRewardLandscapeBannerView view;

    public LandscapeBannerDownloadListener(NewRewardLandscapeBannerView view) {
        this.view = view;
    }

    @Override
    public void onDownloadStarted() {
        view.refreshInteraction();
    }

    @Override
    public void onProgressUpdate(int progress) {
        // The progress value is not passed on; a tick only prompts the refresh.
        view.refreshInteraction();
    }

    @Override
    public void onDownloadCompleted() {
        view.refreshInteraction();
    }

    @Override
    public void onDownloadError() {
        view.refreshInteraction();
    }
}
