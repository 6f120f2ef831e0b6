package com.tapsdk.tapad;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * API-level helpers: the download notification channel (API 26+) and receiver registration (API 33+).
 */
public final class ReceiverCompat {
    /** The channel the download notifications are posted on. */
    public static final String DOWNLOAD_CHANNEL_ID = "tapad_download";

    static CharSequence channelName;
    static int channelImportance;

    /** Sets the channel's name and importance before it is created. */
    public static void initChannel() {
        channelName = "Downloads";
        // Progress updates every few hundred ms: no sound or heads-up.
        channelImportance = NotificationManager.IMPORTANCE_LOW;
    }

    @TargetApi(26)
    public static NotificationChannel createChannel() {
        return new NotificationChannel(DOWNLOAD_CHANNEL_ID, channelName, channelImportance);
    }

    @TargetApi(26)
    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("App downloads");
        channel.enableVibration(false);
        channel.setSound(null, null);
        channel.setShowBadge(false);
    }

    /** The senders are the app's own PendingIntents, so the receiver need not be exported. */
    @TargetApi(33)
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
