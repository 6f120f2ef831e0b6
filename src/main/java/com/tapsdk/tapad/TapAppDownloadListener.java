/*
 * Callbacks a host implements to follow an APK download from idle to installed.
 */
package com.tapsdk.tapad;

/**
 * What the host hears of a feed ad's APK download.
 */
public interface TapAppDownloadListener {
    void onIdle();

    void onDownloadStart();

    void onUpdateDownloadProgress(int progress);

    void onDownloadComplete();

    void onDownloadError();

    void onInstalled();
}
