/*
 * Package checks and app launches through the PackageManager for ad targets.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Whether an ad's app is installed, and launching it.
 */
public final class AppInstallUtils {
    public static boolean isInstalled(Context context, String packageName) {
        // A missing context or an empty package name counts as not installed and never reaches the
        // PackageManager.
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the app's launcher activity; false when it has none. */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a context that is not an Activity, such as the application, start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
