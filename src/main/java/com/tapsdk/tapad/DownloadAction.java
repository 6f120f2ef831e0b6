/*
 * Maps a banner button's action code to one step: launching the app, routing a click through
 * AdRouter, or dispatching a DownloadManager action. buttonState is stored but not read here.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * One step of a banner's download ad, by action code: 1 opens the installed app, 2 starts the
 * download, 3 resumes it, 4 installs the APK, 6 opens a non-download ad, 7 (while downloading)
 * stops the download, keeping its bytes.
 */
public final class DownloadAction {
    public final Activity activity;
    public final BannerButtonState buttonState;
    public final DownloadManager downloader;
    public final AdInfo adInfo;

    public DownloadAction(Activity activity, BannerButtonState buttonState, DownloadManager downloader, AdInfo adInfo) {
        this.activity = activity;
        this.buttonState = buttonState;
        this.downloader = downloader;
        this.adInfo = adInfo;
    }

    public void perform(int action) {
        switch (action) {
            case 1:
                // Requires adInfo.appInfo to be set; this branch has no null check.
                AppInstallUtils.launchApp(activity, adInfo.appInfo.packageName);
                break;
            case 2:
                downloader.dispatch(new DownloadManager.StartDownloadAction(adInfo));
                break;
            case 3:
                downloader.dispatch(new DownloadManager.ResumeAction());
                break;
            case 4:
                downloader.dispatch(new DownloadManager.InstallAction(adInfo));
                break;
            case 6:
                // The click goes through AdRouter with this activity and downloader, not through
                // dispatch.
                AdRouter.routeClick(activity, false, adInfo, downloader);
                break;
            // Every code without its own case lands here, 7 but also 0, 5 or anything else;
            // CancelAction only pauses, so the downloaded bytes are kept.
            default:
                downloader.dispatch(new DownloadManager.CancelAction());
        }
    }
}
