/*
 * Turns download events from DownloadEventDispatcher into status-bar notifications for the single
 * download named by notificationTag. onDownloadEvent filters by tag, maps the state's ordinal to a
 * handler, and each handler posts its notification work to TaskRunner. Progress is kept in
 * totalBytes, downloadedBytes and lastPercent, so the notification is redrawn only when the
 * percent rises. Each redraw writes either the custom RemoteViews or the standard builder held by
 * the DownloadNotifier.
 */
package com.tapsdk.tapad;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;

public final class NotificationDownloadListener implements DownloadEventDispatcher.DownloadListener {
    public final String notificationTag;
    public final DownloadNotifier notifier;

    public NotificationDownloadListener(Context context, AdInfo adInfo, String tag) {
        this.notificationTag = tag;
        this.notifier = new DownloadNotifier(context, adInfo);
    }

    public void notifySuccess(File apkFile) {
        // 委托给DownloadNotifier处理
        notifier.onDownloadFinished(true, apkFile, null);
    }

    public void notifyFailure(Exception e) {
        notifier.onDownloadFinished(false, null, e);
    }

    private void notifyCancelled() {
        notifier.onDownloadFinished(false, null, null);
    }

    private void startNotification() {
        // The notification id comes from the tag's hashCode, so the same tag always maps to the
        // same id.
        int notifyId = notificationTag.hashCode();
        notifier.showNotification(notifyId, notificationTag);
    }

    @Override
    public void onDownloadEvent(DownloadEvent event) {
        // 只处理当前下载的事件
        if (!notificationTag.equals(event.tag)) {
            return;
        }

        try {
            // Only ordinals 0, 1, 5, 7 and 8 have handlers; every other state is ignored. An
            // exception from a handler is logged instead of reaching the dispatcher.
            switch (EnumOrdinals.ordinal(event.state)) {
                case 0:
                    onStarted();
                    break;
                case 1:
                    onProgress(event);
                    break;
                case 5:
                    onSuccess(event);
                    break;
                case 7:
                    onFailure(event);
                    break;
                case 8:
                    onCancelled();
                    break;
                default: break;
            }
        } catch (Exception e) {
            TapADLogger.e("NotificationEventAdapter Error handling event: ", e);
        }
    }

    /**
     * Updated directly in onProgress before anything is posted. Values are copied into locals, so
     * a later event cannot change an update that is already queued.
     */
    public long totalBytes = 0;
    public long downloadedBytes = 0;
    public int lastPercent = 0;

    public void onCancelled() {
        TaskRunner.post(() -> {
            notifyCancelled();
        });
    }

    public void onStarted() {
        TaskRunner.post(() -> {
            startNotification();
        });
    }

    public void onProgress(DownloadEvent event) {
        // 更新总大小
        if (event.totalBytes > 0) {
            totalBytes = event.totalBytes;
        }

        // 更新已下载大小
        if (event.downloadedBytes > 0) {
            downloadedBytes = event.downloadedBytes;
        }

        // 只在进度有实质更新时才更新通知
        if (event.percent > lastPercent) {
            lastPercent = event.percent;
            // 更新通知进度
            long speed = event.speed > 0 ? event.speed : 0;
            long downloaded = downloadedBytes;
            long total = totalBytes;
            TaskRunner.post(() -> {
                updateProgressNotification(downloaded, total, speed);
            });
        }
    }

    public void onSuccess(DownloadEvent event) {
        File file = event.file;
        TaskRunner.post(() -> {
            notifySuccess(file);
        });
    }

    public void onFailure(DownloadEvent event) {
        // A null message is replaced by text with the numeric code; errorCode 404 gives "Download
        // failed with code: 404".
        String errorMessage = event.errorMessage != null ? event.errorMessage : "Download failed with code: " + event.errorCode;
        Exception e = new Exception(errorMessage);
        TaskRunner.post(() -> {
            notifyFailure(e);
        });
    }

    private void updateProgressNotification(long downloadedBytes, long totalBytes, long downloadSpeed) {
        // Re-shows the notification first, unless the notifier has already marked the download
        // finished.
        if (!notifier.finished) {
            notifier.showNotification(notifier.downloadId, notifier.downloadTag);
        }

        long progress = downloadedBytes;
        long totalSize = totalBytes;

        // A total of zero or less becomes 1, so the percentage and stage divisions below stay
        // valid.
        if (totalSize <= 0) {
            totalSize = 1;
        }

        // 总大小超出 int 范围时按比例缩放进度条
        if (totalSize > Integer.MAX_VALUE) {
            // Progress bars take int values, so both numbers are divided by stage. A
            // 5,000,000,000-byte total gives 5000000000 / 2147483647 + 1 = 3, so the bar maximum
            // becomes 1,666,666,666.
            notifier.stage = (int) (totalSize / Integer.MAX_VALUE) + 1;
        }

        // A floor of 1 B/s keeps the remaining-time division valid. For example, 10,485,760 bytes
        // left at 524,288 B/s gives 20 seconds.
        if (downloadSpeed <= 0) {
            downloadSpeed = 1;
        }

        long remaining = totalSize - progress;  // 计算剩余字节数

        // 计算剩余时间（秒）
        int remainingSec = (int) (remaining / downloadSpeed);

        // 格式化下载速度
        String downloadSpeedStr;
        // Integer division truncates: 1,536,000 B/s shows as 1 MB/s and 1500 B/s as 1 KB/s.
        if (downloadSpeed < 1024) {
            downloadSpeedStr = downloadSpeed + " B/s";
        } else if (downloadSpeed < 1024 * 1024) {
            downloadSpeedStr = downloadSpeed / 1024 + " KB/s";
        } else {
            downloadSpeedStr = downloadSpeed / (1024 * 1024) + " MB/s";
        }

        // 更新通知进度和内容
        if (notifier.customLayout) {
            notifier.remoteViews.setTextViewText(R.id.tv_title, notifier.adInfo.materialInfo.title);
            if (totalSize != 0) {
                // Whole-number percent: 300 of 1200 bytes gives 25%.
                long percentage = 100 * progress / totalSize;
                notifier.remoteViews.setTextViewText(R.id.tv_sub_title, percentage + "%");
            }
            notifier.remoteViews.setProgressBar(
                R.id.pb_progress,
                (int) (totalSize / notifier.stage),
                (int) (progress / notifier.stage),
                false);
            notifier.remoteViews.setTextViewText(R.id.tv_content, downloadSpeedStr);
            notifier.remoteViews.setTextViewText(
                R.id.tv_sub_content,
                notifier.context.getString(R.string.tapad_download_last_duration) + " " + remainingSec +
                notifier.context.getString(R.string.tapad_str_seconds)
            );
        } else {
            // 文本超过 5120 个字符时截断
            NotificationCompat.Builder builder = notifier.builder;
            String titleText = notifier.adInfo.materialInfo.title;
            CharSequence title = titleText;
            if (title != null && titleText.length() > 5120) {
                title = titleText.subSequence(0, 5120);
            }
            builder.setContentTitle(title);
            builder.setProgress((int) (totalSize / notifier.stage), (int) (progress / notifier.stage), false);
            String percentText = 100 * progress / totalSize + "%";
            CharSequence percent = percentText;
            if (percentText.length() > 5120) {
                percent = percentText.subSequence(0, 5120);
            }
            builder.setSubText(percent);
            String remainingText = notifier.context.getString(R.string.tapad_download_last_duration) + " " + remainingSec +
                notifier.context.getString(R.string.tapad_str_seconds);
            CharSequence remainingInfo = remainingText;
            if (remainingText.length() > 5120) {
                remainingInfo = remainingText.subSequence(0, 5120);
            }
            builder.setContentText(remainingInfo);
        }

        // 通知管理器更新通知
        Notification notification = notifier.builder.build();
        // FLAG_NO_CLEAR keeps a clear-all from removing the in-progress notification.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // Posted only while notifier.notifyId is still registered in
        // DownloadNotifier.notificationIds, so a late progress update does not bring back a
        // notification whose id was removed.
        if (DownloadNotifier.notificationIds.containsValue(notifier.notifyId)) {
            notifier.notificationManager.notify(notifier.notifyId, notification);
        }
    }
}
