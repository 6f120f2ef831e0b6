/*
 * Holds download notification tasks keyed by string and cancels a task's notification by key. It
 * registers one broadcast receiver for the pause, resume and delete actions, and posts keyed
 * actions to MainThreadHandler's handler.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import app.ui.ActionRunnable;

import com.tapsdk.tapad.internal.ApkNotificationReceiver;

import java.util.HashMap;

public final class DownloadNotificationManager {


    public final HashMap<String, NotificationTask> tasks = new HashMap<>();

    public volatile boolean registered = false;

    /**
     * The singleton is created when InstanceHolder is first accessed, during JVM class
     * initialization.
     */
    public abstract static class InstanceHolder {
        public static final DownloadNotificationManager INSTANCE = new DownloadNotificationManager();
    }

    public static void cancelNotification(DownloadNotificationManager manager, String key) {
        manager.cancel(key);
    }

    private void cancel(String key) {
        // A key with no task, or a task without a notification, does nothing. Otherwise the
        // notification is cancelled through the task's own context.
        NotificationTask task = tasks.get(key);
        if (task != null && task.notification != null) {
            NotificationManagerCompat.from(task.context).cancel(task.notification);
        }
    }

    public final void register(final Context context) {
        // A null context returns before the flag is set, so a later call with a real context can
        // still register. After a successful registration, further calls do nothing.
        if (registered || context == null) {
            return;
        }
        registered = true;
        ApkNotificationReceiver downloadReceiver = new ApkNotificationReceiver(android.os.Process.myPid());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ApkNotificationReceiver.buildAction(context, "tapad_download_pause"));
        intentFilter.addAction(ApkNotificationReceiver.buildAction(context, "tapad_download_resume"));
        intentFilter.addAction(ApkNotificationReceiver.buildAction(context, "notificaton_delete"));

        // Android 13 and newer register through ReceiverCompat, and older versions call
        // Context.registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ReceiverCompat.registerReceiver(context, downloadReceiver, intentFilter);
        else
            context.registerReceiver(downloadReceiver, intentFilter);

    }

    public final void scheduleAction(String actionKey) {
        // Only posts the work. The ActionRunnable, given this manager and the key, runs later on
        // the handler's thread, not inside this call.
        MainThreadHandler.getInstance().handler.post(new ActionRunnable(14, DownloadNotificationManager.this, actionKey));
    }

}
