/*
 * Adapts the download manager's callback to a feed ad: each of the four events is forwarded,
 * unchanged, to an AppDownloadCallback.
 */
package com.tapsdk.tapad;

/**
 * The download callback a feed ad starts with: it hands each report on to the ad's
 * AppDownloadCallback, which tells the host's TapAppDownloadListener.
 */
public class OverlayCallback implements DownloadManager.DownloadCallback {
    public final AppDownloadCallback callback;

    /**
     * Each instance makes its own AppDownloadCallback for the ad, so the forwarding target is
     * fixed at construction.
     */
    public OverlayCallback(TapFeedAdImpl feedAd) {
        this.callback = new AppDownloadCallback(feedAd);
    }

    @Override
    public void onDownloadStarted() {
        callback.onDownloadStarted();
    }

    @Override
    public void onProgressUpdate(int progress) {
        callback.onProgressUpdate(progress);
    }

    @Override
    public void onDownloadCompleted() {
        callback.onDownloadCompleted();
    }

    @Override
    public void onDownloadError() {
        callback.onDownloadError();
    }
}
