package com.tapsdk.tapad;

import android.content.Context;
import android.content.Intent;

import com.tapsdk.tapad.log.TapADLogger;

/**
 * API-level helpers.
 */
public final class ReceiverCompat {
    /** Starts a service; a refused start (e.g. a background start from API 26) is logged, never thrown. */
    public static void startServiceCompat(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            TapADLogger.e("startService failed: " + intent.getComponent(), e);
        }
    }
}
