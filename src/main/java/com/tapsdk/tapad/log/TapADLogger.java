/*
 * Sends SDK error messages, with an optional throwable, to the Android error log under one tag.
 */
package com.tapsdk.tapad.log;

import android.util.Log;

/**
 * The SDK's logger: errors go to the Android log under the tag "TapAD".
 */
public final class TapADLogger {
    public static final String TAG = "TapAD";

    public static void e(String message) {
        // String.valueOf turns a null message into "null" rather than failing.
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
