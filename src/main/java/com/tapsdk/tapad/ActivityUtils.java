/*
 * Static helpers for code that must reach an Activity from a Context before showing UI.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Finds the Activity behind a Context and tells whether it can still show UI. */
public final class ActivityUtils {
    /** Unwraps ContextWrappers down to an Activity; null if there is none. */
    public static Activity findActivity(Context context) {
        // Walks down through base contexts, so an Activity inside one or more wrappers is found;
        // any context that is not a wrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
