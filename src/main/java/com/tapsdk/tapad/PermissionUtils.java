/*
 * Checks one runtime permission. A null context gives false instead of throwing, and only
 * PERMISSION_GRANTED gives true.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
