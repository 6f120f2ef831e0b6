/*
 * Shows a DialogFragment that asks before a download ad's click is routed. The dialog gets its ad
 * and click origin as fields, set before show, and reads them back in onCreateDialog. Confirming
 * hands the click to AdRouter with the ad's own download manager.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The feed ads' download confirmation: holds the dialog shown last, and builds the exposure cache
 * of an Activity's feed ads.
 */
public class FeedClickHelper {
    public DownloadDialog downloadDialog;

    public static ExposureCache create(TapAdConfig sdkConfig, Activity activity) {
        // A new, empty cache on every call.
        return new ExposureCache<TapFeedAd>();
    }

    /** Shows the confirmation for the ad on its Activity; confirming routes the click. */
    public void showDownloadDialog(Activity activity, TapFeedAdImpl feedAd, boolean fromView) {
        DownloadDialog dialog = new DownloadDialog();
        // Set before show(), because onCreateDialog reads feedAd and fromView when the fragment
        // builds its dialog.
        dialog.feedAd = feedAd;
        dialog.fromView = fromView;
        // Replaces any earlier reference; an earlier dialog is not dismissed here.
        downloadDialog = dialog;
        dialog.show(activity.getFragmentManager(), "tapad_download_dialog");
    }

    /** Asks before a download ad's click is routed: app name, title and size, download or cancel. */
    public static class DownloadDialog extends DialogFragment {
        public TapFeedAdImpl feedAd;
        public boolean fromView;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AdInfo adInfo = feedAd.adInfo;
            // Title falls back to the ad title when the ad has no app info. The message is the
            // title and the APK size on two lines. The negative button has no listener, so it only
            // closes the dialog.
            return new AlertDialog.Builder(getActivity()).setTitle(adInfo.appInfo == null ? feedAd.getTitle() : adInfo.appInfo.appName)
                    .setMessage(feedAd.getTitle() + "\n" + feedAd.getApkSize())
                    .setPositiveButton("下载", (dialog, which) ->
                            AdRouter.routeClick(getActivity(), fromView, adInfo, feedAd.downloadManager))
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
