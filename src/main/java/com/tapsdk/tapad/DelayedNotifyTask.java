/*
 * A timer task that posts a stored notification under its notifier's id when it fires.
 */
package com.tapsdk.tapad;

import android.app.Notification;

import java.util.TimerTask;

/** Posts a finished download's notification later, unless its id was unregistered meanwhile. */
public final class DelayedNotifyTask extends TimerTask {
    public final DownloadNotifier notifier;
    public final Notification notification;

    public DelayedNotifyTask(DownloadNotifier notifier, Notification notification) {
        this.notifier = notifier;
        this.notification = notification;
    }

    @Override
    public void run() {
        // containsValue scans every registered id, so an id removed from
        // DownloadNotifier.notificationIds before the timer fires suppresses the post.
        if (DownloadNotifier.notificationIds.containsValue(notifier.notifyId)) {
            notifier.notificationManager.notify(notifier.notifyId, notification);
        }
    }
}
