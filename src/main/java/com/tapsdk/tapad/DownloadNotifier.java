/*
 * Shows an app download's progress and result as a system notification, using either the standard
 * template or a custom RemoteViews layout. createBuilder must run first to set up the manager,
 * channel and builder. showNotification then takes a fresh id, registers it under the download URL
 * in the static notificationIds map and posts a non-clearable notification. onDownloadFinished
 * either rewrites that notification as complete or failed, with an install activity or a broadcast
 * as its tap action, or cancels it. The static map and counter are shared by every instance, and
 * posting happens only while the id is still a value in that map.
 */
package com.tapsdk.tapad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.tapsdk.tapad.internal.ApkNotificationReceiver;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Install_or_OpenApp_Translucent_Activity;

import java.io.File;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通知栏展示下载进度
 */
public final class DownloadNotifier {
    // <downloadUrl, notifyId>
    public static final ConcurrentHashMap<String, Integer> notificationIds = new ConcurrentHashMap<>();

    // 每次下载递增的id
    public static final AtomicInteger idCounter = new AtomicInteger(0);

    // 通知id的随机基数：随机的前几位数字后补零
    public static int idBase;

    /**
     * Holds the application context taken from the caller's context, so the notifier never keeps a
     * reference to the caller's own context object.
     */
    public final Context context;

    // 通知id
    public int notifyId = 0;

    // 是否使用自定义通知布局
    public final boolean customLayout;

    /**
     * createBuilder assigns this field, so that method must run before showNotification or
     * onDownloadFinished.
     */
    public NotificationCompat.Builder builder;

    /**
     * Only created when customLayout is true, and every RemoteViews call in this class sits behind
     * that flag.
     */
    public RemoteViews remoteViews;
    /**
     * 是否已展示下载通知
     */
    public volatile boolean finished = false;

    public final AdInfo adInfo;

    public int stage = 1;

    /**
     * Also assigned in createBuilder. showNotification and the cancel path of onDownloadFinished
     * use it without a null check.
     */
    public NotificationManager notificationManager;

    /**
     * showNotification stores this tag and downloadId. onDownloadFinished reuses them to re-show
     * the notification and to fill the extras of its broadcasts.
     */
    public String downloadTag;
    public int downloadId;

    static {
        // Keeps 0 if anything below throws, in which case notification ids are just the counter
        // values.
        idBase = 0;
        try {
            // Counts the decimal digits of Integer.MAX_VALUE: 2147483647 gives 10.
            int remaining = Math.abs(Integer.MAX_VALUE);
            int totalDigits = 1;
            while (remaining >= 10) {
                remaining /= 10;
                totalDigits++;
            }
            int maxValue = Math.abs(Integer.MAX_VALUE);
            int maxDigits = 1;
            remaining = Math.abs(maxValue);
            while (remaining >= 10) {
                remaining /= 10;
                maxDigits++;
            }
            // Half of 10, so the prefix is taken from the first 5 digits.
            int nDigits = maxDigits / 2;
            int number = Math.abs(maxValue);
            int numOfDigits = 1;
            remaining = Math.abs(number);
            while (remaining >= 10) {
                remaining /= 10;
                numOfDigits++;
            }
            if (nDigits > numOfDigits) {
                throw new IllegalArgumentException("nDigits can't larger than numOfDigits");
            }
            // Reads the first 5 digits of 2147483647, giving 21474.
            int firstDigits = Integer.parseInt(String.valueOf(number).substring(0, nDigits));
            // Computes 10 - 10 / 2 = 5 trailing zeros.
            int zeroCount = totalDigits - totalDigits / 2;
            // Picks a prefix in 1..21473 with a clock-seeded Random. nextInt(21473) returns
            // 0..21472, and the +1 shifts that range up by one.
            int randomPrefix = new Random(System.currentTimeMillis()).nextInt(firstDigits - 1) + 1;
            StringBuilder builder = new StringBuilder(String.valueOf(randomPrefix));
            while (zeroCount > 0) {
                builder.append('0');
                zeroCount--;
            }
            // For example, prefix 214 gives 21400000. The largest prefix, 21473, gives 2147300000,
            // which is still below Integer.MAX_VALUE.
            idBase = Integer.parseInt(builder.toString());
        } catch (Throwable e) {
            ErrorReporter.report(ErrorCode.FAIL_TO_FORMAT_NUMBER, e, Collections.EMPTY_MAP);
        }
    }

    public DownloadNotifier(Context context, AdInfo adInfo) {
        this.context = context.getApplicationContext();
        this.adInfo = adInfo;
        // Decided once per instance. Every later layout branch follows this value.
        this.customLayout = isSupportedDevice();
    }

    /**
     * 判断是否支持自定义通知栏
     */
    public static boolean isSupportedDevice() {
        // 小米 API 27 不使用自定义布局
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            // Xiaomi devices on API 27 (O_MR1) fall back to the standard template.
            return false;
        }

        // Also falls back when the system property flag_running_in_sandbox is set to any value.
        return !(System.getProperties().get("flag_running_in_sandbox") != null);

    }

    /**
     * Does nothing for a null context or for a URL with no registered id. The map entry is removed
     * only after cancel was reached with a non-null manager.
     */
    public static void cancelNotification(Context context, String downloadUrl) {
        if (context != null) {
            Integer notifyId = notificationIds.get(downloadUrl);
            if (notifyId != null) {
                try {
                    NotificationManager nofiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (nofiManager != null) {
                        nofiManager.cancel(notifyId);
                        notificationIds.remove(downloadUrl);
                    }
                } catch (Exception e) {
                    TapADLogger.e("NotificationDownloadListener: Failed to cancel notification: ", e);
                }
            }
        }
    }


    /**
     * 下载结束，更新标题为下载完成或者下载失败
     *
     * @param success      是否成功
     * @param apk
     * @param e     错误信息
     */
    public final void onDownloadFinished(final boolean success, File apk, Exception e) {

        // If showNotification never ran, this posts the notification first with the stored id and
        // tag, so that notifyId, the icon and the map entry exist before the result is written.
        if (!finished) {
            showNotification(downloadId, downloadTag);
        }
        // A success, or a failure that carries an exception, turns into a final notification. A
        // failure without an exception cancels the notification instead.
        if (success || e != null) {
            // 重置去除之前的样式
            builder.setOngoing(false);
            builder.setAutoCancel(true);
            // 动态取消开关
            int cancelable = (Integer) ExperimentConfig.getExperimentValue("download_cancelable_switch", Integer.class, -1);
            if (customLayout) {
                remoteViews.setTextViewText(R.id.tv_title, adInfo.materialInfo.title);
                remoteViews.setTextViewText(R.id.tv_sub_title, "");
                remoteViews.setTextViewText(R.id.tv_content, context.getString(success ? R.string.tapad_download_complete : R.string.tapad_download_error));
                remoteViews.setTextViewText(R.id.tv_sub_content, "");
                remoteViews.setViewVisibility(R.id.pb_progress, View.GONE);
                // Reuses the resume button as the action button. Its label is replaced only on
                // success.
                if (cancelable == 0) {
                    Intent intent = new Intent();
                    intent.setAction(ApkNotificationReceiver.buildAction(context, "tapad_download_resume"));
                    intent.putExtra("notification_process_id", android.os.Process.myPid());
                    intent.putExtra("download_task_tag", downloadTag);
                    intent.putExtra("ad", (android.os.Parcelable) adInfo);
                    intent.putExtra("notifyId", notifyId);
                    if (apk != null) {
                        intent.putExtra("filePath", apk.getAbsolutePath());
                    }
                    // 打上下载是否失败的标记
                    intent.putExtra("success", success ? 0 : -1);

                    // The request code notifyId plus this action also match the fallback broadcast
                    // built below. If both are created, they resolve to one PendingIntent, and the
                    // later call's extras replace these.
                    android.app.PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    remoteViews.setViewVisibility(R.id.interactionPauseButton, View.GONE);
                    remoteViews.setViewVisibility(R.id.interactionResumeButton, View.VISIBLE);
                    if (success) {
                        remoteViews.setTextViewText(R.id.interactionResumeButton, "安装");
                    }
                    remoteViews.setOnClickPendingIntent(R.id.interactionResumeButton, pendingIntent);
                }
            } else {
                // 设置通知栏标题，超长时截断
                CharSequence title = adInfo.materialInfo.title;
                // Titles and texts longer than 5120 characters are cut to their first 5120
                // characters before they reach the builder.
                if (title != null && title.length() > 5120) {
                    title = title.subSequence(0, 5120);
                }
                builder.setContentTitle(title);
                // Passing max 0 with indeterminate false removes the progress bar from the
                // standard template.
                builder.setProgress(0, 0, false);
                CharSequence content = context.getString(success ? R.string.tapad_download_complete : R.string.tapad_download_error);
                if (content != null && content.length() > 5120) {
                    content = content.subSequence(0, 5120);
                }
                builder.setContentText(content);
            }

            // Despite its name, this intent becomes the tap broadcast only when no install
            // activity could be built.
            Intent cancelPendingIntent = new Intent();
            cancelPendingIntent.putExtra("ad", (android.os.Parcelable) adInfo);
            cancelPendingIntent.putExtra("notifyId", notifyId);
            if (apk != null) {
                cancelPendingIntent.putExtra("filePath", apk.getAbsolutePath());
            }

            PendingIntent action = null;
            int result = success ? 0 : -1;
            // The install activity is used only on success with a file and a non-null appInfo. Any
            // error is reported and leaves action null, which selects the broadcast.
            if (result == 0 && apk != null) {
                // 下载成功时点击通知直接安装
                try {
                    if (adInfo.appInfo != null) {
                        InstallInfo installInfo = InstallInfo.from(adInfo, null);
                        Intent intent = Stub_Install_or_OpenApp_Translucent_Activity.createIntent(context, apk, installInfo, null);
                        // This is an activity PendingIntent, so it does not collide with the
                        // broadcasts that share the request code.
                        action = android.app.PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                } catch (Throwable t) {
                    ErrorReporter.report(ErrorCode.CLIENT_FAIL_UPDATE_DOWNLOAD_NOTIFICATION, t, Collections.EMPTY_MAP);
                }
            }

            if (action == null) {
                // 无法直接安装时改为发送广播
                cancelPendingIntent.setAction(ApkNotificationReceiver.buildAction(context, "tapad_download_resume"));
                cancelPendingIntent.putExtra("success", result);
                cancelPendingIntent.putExtra("notification_process_id", android.os.Process.myPid());
                cancelPendingIntent.putExtra("download_task_tag", downloadTag);
                // The extras carry success 0 or -1, the process id and the task tag, so the
                // receiver can tell the outcome and the task apart.
                action = android.app.PendingIntent.getBroadcast(context, notifyId, cancelPendingIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }


            // 刷新，去掉一开始带着的点击事件
            builder.setContentIntent(action);
            Notification notification = builder.build();
            // Replaces every flag the builder set. On success (0) the notification clears when
            // tapped; on failure it cannot be swiped away.
            notification.flags = result == 0 ? Notification.FLAG_AUTO_CANCEL : Notification.FLAG_NO_CLEAR;
            // 通知id仍有效时延迟1s弹出
            if (notificationIds.containsValue(notifyId)) {
                // Hands the notification to DelayedNotifyTask on a new Timer after 1000 ms. This
                // happens only if the id is still registered at this moment, for example not yet
                // replaced by a newer download of the same URL.
                new Timer().schedule(new DelayedNotifyTask(this, notification), 1000L);
            }
        } else {
            // 取消通知
            if (notifyId > 0 && notificationIds.containsValue(notifyId)) {
                // Runs only for an id that showNotification allocated (positive) and that is still
                // registered. The map entry is then dropped by URL, so later posts for this id
                // stop.
                notificationManager.cancel(notifyId);

                String downloadUrl = adInfo.appInfo.downloadUrl;
                if (downloadUrl != null) {
                    notificationIds.remove(downloadUrl);
                }
            }
        }
    }

    /**
     * 开始下载，展示通知栏进度，提供取消下载的方式
     */
    public final void showNotification(int downloadId, String downloadTag) {
        // Set before anything else, so onDownloadFinished does not call this method a second time.
        this.finished = true;
        this.downloadTag = downloadTag;
        this.downloadId = downloadId;
        int icon = -1;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                icon = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
            } catch (PackageManager.NameNotFoundException e) {
                TapADLogger.e(e.getMessage(), e);
            }
        }
        // Falls back to the bundled icon when the lookup failed (icon stays -1) or the application
        // reports no icon (0).
        if (icon <= 0) {
            icon = R.drawable.tapad_temp_icon;
        }

        // With the standard template, the download shows as ongoing with an indeterminate progress
        // bar.
        if (!customLayout) {
            builder.setOngoing(true);
            builder.setProgress(0, 0, true);
            CharSequence title = adInfo.materialInfo.title;
            if (title != null && title.length() > 5120) {
                title = title.subSequence(0, 5120);
            }
            builder.setContentTitle(title);
        } else {
            remoteViews.setTextViewText(R.id.tv_title, adInfo.materialInfo.title);
        }
        builder.setSmallIcon(icon);
        builder.setAutoCancel(false);
        builder.setShowWhen(true);
        // Resets the displayed time to now on every call.
        builder.setWhen(System.currentTimeMillis());

        // Only one notification per download URL is kept. An earlier one for the same URL is
        // cancelled and unregistered, which also stops its owner's later posts.
        Integer registeredNotifyId = notificationIds.get(adInfo.appInfo.downloadUrl);
        // 如果已注册的下载通知，取消通知
        if (registeredNotifyId != null) {
            notificationManager.cancel(registeredNotifyId);
            notificationIds.remove(adInfo.appInfo.downloadUrl);
        }

        // 通知id为基数加自增值，会越界时只使用自增值
        int idIncrement = idCounter.addAndGet(1);
        // Example: with idBase 2147300000, Integer.MAX_VALUE - idBase is 183647. Counter values up
        // to 183647 give idBase + counter; beyond that the counter alone is used, so the id never
        // overflows. Each call allocates a new id, even for the same URL.
        if ((Integer.MAX_VALUE - idBase) < idIncrement) {
            notifyId = idIncrement;
        } else {
            notifyId = idBase + idIncrement;
        }

        // 加入到列表
        notificationIds.put(adInfo.appInfo.downloadUrl, notifyId);

        // 动态取消开关
        int cancelable = (Integer) ExperimentConfig.getExperimentValue("download_cancelable_switch", Integer.class, -1);
        if (cancelable == 0) {
            Intent sIntent = new Intent();
            sIntent.setAction(ApkNotificationReceiver.buildAction(context, "notificaton_delete"));
            sIntent.putExtra("download_task_tag", downloadTag);
            sIntent.putExtra("download_task_id", downloadId);
            sIntent.putExtra("notification_process_id", android.os.Process.myPid());

            // Broadcast when the user deletes the notification, carrying the task tag, task id and
            // process id.
            PendingIntent deleteIntent = android.app.PendingIntent.getBroadcast(context, notifyId, sIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // 删除通知时发送这个广播
            builder.setDeleteIntent(deleteIntent);

            if (customLayout) {
                // 暂停下载通知
                Intent pauseIntent = new Intent();
                pauseIntent.setAction(ApkNotificationReceiver.buildAction(context, "tapad_download_pause"));
                pauseIntent.putExtra("download_task_tag", downloadTag);
                pauseIntent.putExtra("notification_process_id", android.os.Process.myPid());

                // Shares the request code notifyId with the delete intent but has a different
                // action, so it stays a separate PendingIntent.
                PendingIntent pausePendingIntent = android.app.PendingIntent.getBroadcast(
                        context, notifyId, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                remoteViews.setViewVisibility(R.id.interactionResumeButton, View.GONE);
                remoteViews.setViewVisibility(R.id.interactionPauseButton, View.VISIBLE);
                remoteViews.setOnClickPendingIntent(R.id.interactionPauseButton, pausePendingIntent);
            } else {
                // 暂停下载通知
                Intent pauseIntent = new Intent();
                pauseIntent.setAction(ApkNotificationReceiver.buildAction(context, "tapad_download_pause"));
                pauseIntent.putExtra("download_task_tag", downloadTag);
                pauseIntent.putExtra("notification_process_id", android.os.Process.myPid());
                // Without buttons, tapping the whole notification sends the pause broadcast.
                PendingIntent pausePendingIntent = android.app.PendingIntent.getBroadcast(
                        context, notifyId, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // 设置下载进度通知栏点击事件
                builder.setContentIntent(pausePendingIntent);
            }
        } else {
            // With the switch off, the custom layout shows neither pause nor resume.
            if (customLayout) {
                remoteViews.setViewVisibility(R.id.interactionPauseButton, View.GONE);
                remoteViews.setViewVisibility(R.id.interactionResumeButton, View.GONE);
            }
        }
        String downloadUrl = adInfo.appInfo.downloadUrl;
        Notification notification = builder.build();
        // Replaces the builder's flags, so the running download cannot be swiped away.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // 使用线程去异步获取图标
        TaskRunner.Task<Bitmap> iconJob = new TaskRunner.Task<>(() -> getIcon(this));
        // The icon is fetched on TaskRunner.BACKGROUND_EXECUTOR, so the notification below is posted without
        // waiting for the image.
        IconLoadCallback callback = new IconLoadCallback(this);
        // The callback holds this notifier. The post below does not wait for the icon result.
        iconJob.execute(TaskRunner.BACKGROUND_EXECUTOR, callback);
        // Posts only if the id was not unregistered in the meantime.
        if (notificationIds.containsValue(notifyId)) {
            notificationManager.notify(notifyId, notification);
        }
    }

    /**
     * A static bridge that lets the task lambda call the private loadIcon.
     */
    public static Bitmap getIcon(DownloadNotifier downloader) throws ExecutionException, InterruptedException {
        return downloader.loadIcon();
    }

    /**
     * 自定义通知栏的icon
     */
    private Bitmap loadIcon() throws ExecutionException, InterruptedException {
        // The corner radius is 8 dp converted to pixels. For example, density 3.0 gives 24 px, and
        // the fraction is truncated.
        int iconSize = (int) (context.getResources().getDisplayMetrics().density * 8.0F);
        // get() blocks until Glide has decoded the bitmap. Load failures surface as
        // ExecutionException.
        return Glide.with(context).asBitmap().load(adInfo.appInfo.iconInfo.imageUrl)
                .transform(new RoundedCorners(iconSize)).submit().get();
    }

    /**
     * Synchronized so that concurrent calls do not interleave when assigning the manager, builder
     * and remoteViews.
     */
    public final synchronized void createBuilder() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. The channel is created through
        // ReceiverCompat before the builder refers to its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReceiverCompat.initChannel();
            NotificationChannel channelApk = ReceiverCompat.createChannel();
            ReceiverCompat.configureChannel(channelApk);
            notificationManager.createNotificationChannel(channelApk);
        }
        builder = new NotificationCompat.Builder(context, ReceiverCompat.DOWNLOAD_CHANNEL_ID);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // Makes later updates with the same id, such as progress changes, not alert again.
        builder.setOnlyAlertOnce(true);
        builder.setPriority(Notification.PRIORITY_HIGH);
        // The custom layout gets the system-decorated style and is not set ongoing here. The
        // standard template is marked ongoing.
        if (customLayout) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else {
            builder.setOngoing(true);
        }
        if (customLayout) {
            remoteViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.tapad_notification_content
            );
            // 设置自定义布局
            builder.setCustomContentView(remoteViews);
        }
    }
}
