/*
 * start registers the manager under its URL, sets up the notification listener, creates a fresh
 * task, marks the state as downloading, and runs the task on the background executor. run turns
 * the task's outcome into a PAUSED event or a call to finish, and finish applies a result only if
 * that task is still the current one, so a task replaced by a later start or cleared by cancel
 * cannot overwrite newer state. State changes happen under this object's lock, while the volatile
 * fields are read from the UI, background and block threads. The callback and listeners are
 * reached only through tell, on the main thread.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.Intent;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Install_or_OpenApp_Translucent_Activity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download controller of one ad's APK; its state is 1 idle, 2 downloading, 3 paused, 4 done
 * or 5 failed. Actions come in through dispatch. A download runs as a MultiThreadDownloadTask on the
 * background executor; its events go to DownloadEventDispatcher under the download URL (the tag),
 * where the download's NotificationDownloadListener shows them, and the callback hears of them on
 * the main thread.
 */
public class DownloadManager {
    /** Downloads by tag, for the notification's broadcasts (ApkNotificationReceiver). */
    public static final ConcurrentHashMap<String, DownloadManager> downloads = new ConcurrentHashMap<>();

    /**
     * Volatile because it is written under the lock but read without it, by getState and from
     * other threads.
     */
    public volatile int state = 1;
    /**
     * Written from block threads by onProgress; pause events reuse the last value, and cancel
     * resets it to 0.
     */
    public volatile int progress = 0;
    /**
     * Weak, so the caller's context is not kept alive; appContext is kept for the manager's own
     * work.
     */
    public WeakReference<Context> contextRef;
    public final Context appContext;
    /**
     * Set to null by StopAction; tell reads it once per delivery, so a clear that races with
     * delivery cannot lead to a call on null.
     */
    public volatile DownloadCallback callback;
    /** Views that follow the download (the reward banners); they hear what the callback hears. */
    public final List<DownloadCallback> listeners = new CopyOnWriteArrayList<>();
    public final AdType adType;
    public volatile AdInfo adInfo;
    /**
     * The download URL, set on each start and used both as the key in downloads and on every
     * event.
     */
    public volatile String tag;
    /**
     * Created on the first start and reused on later starts, so one notification listener follows
     * the download across pauses and resumes.
     */
    public NotificationDownloadListener notificationListener;
    /**
     * The task this manager currently owns; a task that has been replaced or cleared can still
     * finish, but finish ignores its result.
     */
    public volatile MultiThreadDownloadTask task;

    /** What the ad hears of its download, on the main thread. */
    public interface DownloadCallback {
        void onDownloadStarted();

        void onProgressUpdate(int progress);

        void onDownloadCompleted();

        void onDownloadError();
    }

    public DownloadManager(Context context, DownloadCallback callback) {
        this(context, callback, null, null);
    }

    /** The third argument is passed as null by every caller. */
    public DownloadManager(Context context, DownloadCallback callback, Object extra, AdType adType) {
        this.contextRef = new WeakReference<>(context);
        // getApplicationContext is called right away, so context must not be null.
        this.appContext = context.getApplicationContext();
        this.callback = callback;
        this.adType = adType;
    }

    public int getState() {
        return state;
    }

    /** 0..100 */
    public int getProgress() {
        return progress;
    }

    public void dispatch(Action action) {
        // Runs on the caller's thread; start and pause take this manager's lock themselves.
        action.applyTo(this);
    }

    /** One thing a caller asks of the download. */
    public abstract static class Action {
        abstract void applyTo(DownloadManager download);
    }

    /** Opens the installed app, else starts its download. */
    public static final class OpenAppAction extends Action {
        public final AdInfo adInfo;

        public OpenAppAction(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        void applyTo(DownloadManager download) {
            // A missing appInfo falls through to start, which then returns without doing anything.
            if (adInfo.appInfo != null && AppInstallUtils.isInstalled(download.appContext, adInfo.appInfo.packageName)) {
                AppInstallUtils.launchApp(download.appContext, adInfo.appInfo.packageName);
            } else {
                download.start(adInfo);
            }
        }
    }

    /** Starts the download, or resumes it from the saved bytes. */
    public static final class StartDownloadAction extends Action {
        public final AdInfo adInfo;

        public StartDownloadAction(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        void applyTo(DownloadManager download) {
            download.start(adInfo);
        }
    }

    /** Resumes a paused download. */
    public static final class ResumeAction extends Action {
        @Override
        void applyTo(DownloadManager download) {
            // Uses the AdInfo from the last start; if start never ran, adInfo is null and start
            // returns at its guard.
            download.start(download.adInfo);
        }
    }

    /** Stops a running download, keeping its bytes (state 3). */
    public static final class PauseAction extends Action {
        @Override
        void applyTo(DownloadManager download) {
            download.pause();
        }
    }

    /** A click on a running download: stops it, keeping its bytes (state 3). */
    public static final class CancelAction extends Action {
        @Override
        void applyTo(DownloadManager download) {
            // Behaves exactly like PauseAction; the downloaded bytes are dropped only by cancel().
            download.pause();
        }
    }

    /** Hands the ad's downloaded APK to the installer. */
    public static final class InstallAction extends Action {
        public final AdInfo adInfo;

        public InstallAction(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        void applyTo(DownloadManager download) {
            // getApkFile gets the same context and ad that start used for the task's file, so it
            // names the file the download wrote.
            download.install(adInfo, NotificationTask.getApkFile(download.appContext, adInfo));
        }
    }

    /** The ad is gone: the download goes on, but no longer reports to its callback or views. */
    public static final class StopAction extends Action {
        @Override
        void applyTo(DownloadManager download) {
            // Only the receivers are dropped; the task, state and downloads entry stay, so the
            // notification keeps following the download.
            download.callback = null;
            download.listeners.clear();
        }
    }

    public synchronized void start(AdInfo ad) {
        // A running download or a missing URL makes this a no-op; idle, paused, failed and
        // completed states all go on to start a new task.
        if (state == 2 || ad == null || ad.appInfo == null || ad.appInfo.downloadUrl == null) {
            return;
        }
        adInfo = ad;
        tag = ad.appInfo.downloadUrl;
        // A later start with the same URL replaces this entry with whichever manager started last.
        downloads.put(tag, this);
        DownloadNotificationManager.InstanceHolder.INSTANCE.register(appContext);
        if (notificationListener == null) {
            notificationListener = new NotificationDownloadListener(appContext, ad, tag);
            notificationListener.notifier.createBuilder();
        }
        // Posted to the main thread, ahead of the events the task posts from its thread.
        DownloadEventDispatcher.getInstance().addListenerAsync(tag, notificationListener);
        // A new task on every start; the previous task object is replaced here, so finish ignores
        // anything it still reports.
        MultiThreadDownloadTask current = new MultiThreadDownloadTask(tag, NotificationTask.getApkFile(appContext, ad),
                new DownloadProgressAdapter(this));
        task = current;
        // Set under the lock before the task runs, so a second start from any thread stops at the
        // guard.
        state = 2;
        tell(DownloadCallback::onDownloadStarted);
        // The task runs outside the lock, and start returns at once.
        TaskRunner.BACKGROUND_EXECUTOR.execute(() -> run(current));
    }

    private void run(MultiThreadDownloadTask current) {
        String key = current.url;
        // STARTED is posted on every start, resumes included.
        DownloadEventDispatcher.getInstance().postEvent(new DownloadEvent(key, DownloadState.STARTED));
        try {
            // A false result means the task stopped without an exception; this is treated as a
            // pause, and no callback is told.
            if (!current.download()) {
                paused(current);
                return;
            }
            DownloadEvent done = new DownloadEvent(key, DownloadState.SUCCESS);
            done.file = current.file;
            finish(current, 4, done);
        } catch (Exception e) {
            if (current.cancelled) {
                // A pause or delete that broke off the connection.
                paused(current);
                return;
            }
            DownloadEvent failed = new DownloadEvent(key, DownloadState.FAILED);
            failed.errorMessage = e.getMessage();
            // errorCode carries the task's count of failed blocks.
            failed.errorCode = current.failedBlockCount.get();
            finish(current, 5, failed);
        }
    }

    private void paused(MultiThreadDownloadTask current) {
        // Posts PAUSED with the last percent and the task's byte counts; state is left unchanged
        // and callbacks are not told.
        DownloadEventDispatcher.getInstance().postEvent(new DownloadEvent(current.url, DownloadState.PAUSED)
                .withProgress(progress, current.downloadedBytes.get(), current.totalBytes, 0));
    }

    private void finish(MultiThreadDownloadTask current, int newState, DownloadEvent event) {
        synchronized (this) {
            // A task replaced by start or cleared by cancel can still end; returning here keeps
            // its result from overwriting newer state, and nothing is posted or told.
            if (task != current) {
                return;
            }
            // The lock covers only the check and the write; posting and telling happen outside it.
            state = newState;
        }
        DownloadEventDispatcher.getInstance().postEvent(event);
        // State 4 leads to onDownloadCompleted, and every other state to onDownloadError.
        tell(newState == 4 ? DownloadCallback::onDownloadCompleted : DownloadCallback::onDownloadError);
    }

    /** From the task's progress (DownloadProgressAdapter), on a block's thread. */
    void onProgress(int percent, long downloaded, long total, long speed) {
        // Called from several block threads without locking, so the last write wins.
        progress = percent;
        DownloadEventDispatcher.getInstance().postEvent(new DownloadEvent(tag, DownloadState.PROGRESS)
                .withProgress(percent, downloaded, total, speed));
        // percent is captured for each call, so each posted Runnable reports its own value even
        // after progress moves on.
        tell(cb -> cb.onProgressUpdate(percent));
    }

    /** Tells the callback, then the listeners, on the main thread. */
    private void tell(androidx.core.util.Consumer<DownloadCallback> call) {
        TaskRunner.post(() -> {
            // callback is read inside the Runnable, so a StopAction that runs before the post is
            // delivered silences it.
            DownloadCallback cb = callback;
            if (cb != null) {
                call.accept(cb);
            }
            // Iteration works on a snapshot of the list, so listeners added or removed during
            // delivery do not disturb it.
            for (DownloadCallback listener : listeners) {
                call.accept(listener);
            }
        });
    }

    public synchronized void pause() {
        MultiThreadDownloadTask current = task;
        // Only a running download that has a task can pause; any other state makes this a no-op.
        if (state != 2 || current == null) {
            return;
        }
        state = 3;
        // cancel(false) keeps the bytes; run later posts PAUSED when the task returns false, or
        // when it throws with cancelled set.
        current.cancel(false);
    }

    /** The notification was deleted: the download stops, its bytes are dropped and its notification removed. */
    public void cancel() {
        MultiThreadDownloadTask current;
        synchronized (this) {
            // A finished download keeps its state and its APK.
            if (state == 4) {
                return;
            }
            current = task;
            // task is cleared under the lock, so the old task's finish is ignored; the state
            // returns to idle with progress 0.
            task = null;
            state = 1;
            progress = 0;
        }
        if (current != null) {
            // true drops the bytes; this call runs outside the lock, so the manager is not locked
            // while the task stops.
            current.cancel(true);
        }
        // tag is set only by start, so a manager that never started posts no event.
        if (tag != null) {
            DownloadEventDispatcher.getInstance().postEvent(new DownloadEvent(tag, DownloadState.CANCELLED));
        }
    }

    public void install(AdInfo ad, File apk) {
        install(appContext, apk, ad);
    }

    /** Hands a downloaded APK to the installer. */
    public static void install(Context context, File apk, AdInfo ad) {
        // A null or missing file is ignored without any event or callback.
        if (apk == null || !apk.exists()) {
            return;
        }
        Intent intent = Stub_Install_or_OpenApp_Translucent_Activity.createIntent(context, apk, InstallInfo.from(ad, null), null);
        // Starts from whatever context is passed in; the instance method passes the application
        // context.
        context.startActivity(intent);
    }
}
