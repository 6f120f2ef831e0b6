/*
 * Holds the context and notification id for one download, and maps an ad to a fixed APK path.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;

/**
 * One download's notification task; getApkFile names where an ad's APK is kept.
 */
public class NotificationTask {
    public final Context context;
    /** The notification's id, once it is shown. */
    public Integer notification;

    public NotificationTask(Context context, Integer notification) {
        this.context = context;
        this.notification = notification;
    }

    /** The APK of the ad's download URL in the app's files, named by the URL's SHA-1. */
    public static File getApkFile(Context context, AdInfo adInfo) {
        // All APKs share one folder, and the same download URL always gives the same name, so a
        // repeat download of a URL maps to the same file. adInfo.appInfo must be non-null.
        return new File(new File(context.getFilesDir(), "tapad_apk"), UrlUtils.sha1Hex(adInfo.appInfo.downloadUrl) + ".apk");
    }
}
