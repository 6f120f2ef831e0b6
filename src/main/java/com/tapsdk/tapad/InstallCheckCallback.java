/*
 * Receives the background installed check from AppDownloadCallback and calls the ad's onInstalled
 * only when the result is true and a listener is still set at that moment, while failures are
 * ignored.
 */
package com.tapsdk.tapad;

public final class InstallCheckCallback implements TaskRunner.Callback {
    public final AppDownloadCallback callback;

    public InstallCheckCallback(AppDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        if (!((Boolean) result)) {
            return;
        }

        TapFeedAdImpl ad = callback.feedAd;

        if (null != ad.downloadListener) {
            ad.downloadListener.onInstalled();
        }
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
