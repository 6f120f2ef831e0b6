/*
 * Scopes every action to the host app by matching it against the package name plus a suffix. It
 * finds the running DownloadManager through the intent's download_task_tag. Pause and delete act
 * only when that download exists. Resume needs a parcelled AdInfo and makes a new DownloadManager,
 * with a null second argument, when none is registered. It then installs the file if success is 0
 * and a file path is given, and otherwise starts the download again.
 */
package com.tapsdk.tapad.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;

/**
 * Handles the download notification's actions: pause, delete, and resume (install a finished APK or
 * restart a failed download). Intents from another process id are ignored.
 */
public final class ApkNotificationReceiver extends BroadcastReceiver {
    public final int pid;

    public ApkNotificationReceiver(int pid) {
        this.pid = pid;
    }

    /**
     * For example, package x.y with suffix tapad_download_pause gives x.y.tapad_download_pause.
     */
    public static String buildAction(Context context, String suffix) {
        return context.getPackageName() + "." + suffix;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with no action, or whose notification_process_id differs from pid, are dropped;
        // a missing id reads as -1.
        if (action == null || intent.getIntExtra("notification_process_id", -1) != pid) {
            return;
        }
        // String.valueOf turns a missing tag into "null", so the lookup uses that key rather than
        // a null key.
        DownloadManager download = DownloadManager.downloads.get(String.valueOf(intent.getStringExtra("download_task_tag")));
        if (action.equals(buildAction(context, "tapad_download_pause"))) {
            if (download != null) {
                download.dispatch(new DownloadManager.PauseAction());
            }
        } else if (action.equals(buildAction(context, "notificaton_delete"))) {
            if (download != null) {
                download.cancel();
            }
        } else if (action.equals(buildAction(context, "tapad_download_resume"))) {
            AdInfo adInfo = intent.getParcelableExtra("ad");
            // Without the ad there is nothing to install or download, so the resume is dropped.
            if (adInfo == null) {
                return;
            }
            if (download == null) {
                download = new DownloadManager(context, null);
            }
            String filePath = intent.getStringExtra("filePath");
            // success must be exactly 0. A missing extra reads as -1 and, like a missing path,
            // leads to a fresh download instead of an install.
            if (intent.getIntExtra("success", -1) == 0 && filePath != null) {
                download.install(adInfo, new File(filePath));
            } else {
                download.dispatch(new DownloadManager.StartDownloadAction(adInfo));
            }
        }
    }
}
