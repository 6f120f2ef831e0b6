/*
 * Static helpers that hide Android API-level differences. initChannel fills in the channel's name
 * and importance. createChannel then builds the channel from them, and configureChannel silences
 * it. Receiver registration uses the API 33 export flag. startServiceCompat and
 * createVibrationEffect wrap calls that can throw or need API 26. Callers must do their own
 * API-level checks before calling the @TargetApi methods.
 */
package com.tapsdk.tapad;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tapsdk.tapad.log.TapADLogger;

/**
 * API-level helpers: the download notification channel (API 26+), receiver registration (API 33+)
 * and service starts.
 */
public final class ReceiverCompat {
    /** The channel the download notifications are posted on. */
    public static final String DOWNLOAD_CHANNEL_ID = "tapad_download";

    /**
     * Null until initChannel runs. createChannel reads it, so initChannel must be called first.
     */
    static CharSequence channelName;
    /**
     * Stays 0 until initChannel runs. createChannel would otherwise pass that zero as the
     * importance.
     */
    static int channelImportance;

    /** Sets the channel's name and importance before it is created. */
    public static void initChannel() {
        channelName = "Downloads";
        // Progress updates every few hundred ms: no sound or heads-up.
        channelImportance = NotificationManager.IMPORTANCE_LOW;
    }

    @TargetApi(26)
    public static NotificationChannel createChannel() {
        // The channel ID is fixed, so creating the channel again targets the same channel.
        return new NotificationChannel(DOWNLOAD_CHANNEL_ID, channelName, channelImportance);
    }

    @TargetApi(26)
    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("App downloads");
        channel.enableVibration(false);
        // A null sound and null attributes turn the channel's sound off entirely.
        channel.setSound(null, null);
        channel.setShowBadge(false);
    }

    /** The senders are the app's own PendingIntents, so the receiver need not be exported. */
    @TargetApi(33)
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists only from API 33,
        // so callers must check the level first.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Starts a service; a refused start (e.g. a background start from API 26) is logged, never thrown. */
    public static void startServiceCompat(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // getComponent is null for an implicit intent, so the message then ends in "null".
            TapADLogger.e("startService failed: " + intent.getComponent(), e);
        }
    }

    /** A waveform (API 26+) that repeats from its first step until cancelled. */
    @TargetApi(26)
    public static android.os.VibrationEffect createVibrationEffect(long[] pattern) {
        // The timings alternate off and on, starting with off. For example, {0, 500, 500} vibrates
        // at once for 500 ms, pauses for 500 ms, then starts over at index 0.
        return android.os.VibrationEffect.createWaveform(pattern, 0);
    }
}
