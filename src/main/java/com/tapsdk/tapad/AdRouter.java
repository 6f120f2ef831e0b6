/*
 * Turns an ad click into an action. routeClick picks the view or the button interaction. For
 * download ads it checks installation before it consults DownloadManager's state. Every other case
 * falls through to openUrl, which fires an ACTION_VIEW intent.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;

/**
 * Where an ad click leads. A download ad (interaction type 1) launches its installed app or moves
 * its download on: idle or failed starts it, running pauses it, paused resumes it, done installs
 * it. Any other ad opens its target URL (the ad's download_url: the page of a web ad, the link of
 * a deep-link ad).
 */
public final class AdRouter {

    /** fromView: the click came from the ad's view, so its view interaction decides. */
    public static void routeClick(Activity activity, boolean fromView, AdInfo adInfo, DownloadManager downloadManager) {
        // Whenever the chosen interaction is a download with app info, downloadManager must be
        // non-null.
        if (activity == null || adInfo == null) {
            return;
        }
        InteractionInfo interaction = fromView ? adInfo.viewInteractionInfo : adInfo.btnInteractionInfo;
        if (interaction != null && interaction.interactionType == 1 && adInfo.appInfo != null) {
            // An installed app is launched whatever the download state is. If it has no launcher
            // activity, launchApp returns false and the click does nothing more.
            if (AppInstallUtils.isInstalled(activity, adInfo.appInfo.packageName)) {
                AppInstallUtils.launchApp(activity, adInfo.appInfo.packageName);
                return;
            }
            // Any state other than 2, 3 or 4 lands in default and starts a fresh download.
            switch (downloadManager.getState()) {
                case 2:
                    downloadManager.dispatch(new DownloadManager.PauseAction());
                    break;
                case 3:
                    downloadManager.dispatch(new DownloadManager.ResumeAction());
                    break;
                case 4:
                    downloadManager.dispatch(new DownloadManager.InstallAction(adInfo));
                    break;
                default:
                    downloadManager.dispatch(new DownloadManager.StartDownloadAction(adInfo));
            }
            return;
        }
        // Reached for non-download ads and for download ads without app info; with no app info the
        // URL is null and openUrl returns false without starting anything.
        openUrl(activity, adInfo.appInfo == null ? null : adInfo.appInfo.downloadUrl, adInfo);
    }

    /** Opens the URL in the app that views it; false when there is none or no URL. */
    public static boolean openUrl(Activity activity, String url, AdInfo adInfo) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            TapADLogger.e("AdRouter: no app opens " + url, e);
            return false;
        }
    }
}
