/*
 * Tests DownloadEventDispatcher and the notification broadcast receiver. The dispatcher calls task
 * listeners before global ones and delivers events from other threads on the main thread. It
 * throttles progress events, keeps one failing listener from stopping the others, and drops task
 * listeners after a terminal event. The second test registers the notification receiver once, then
 * sends pause, delete and resume broadcasts, built as ApkNotificationReceiver expects, to a
 * running DownloadManager.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.tapsdk.tapad.internal.ApkNotificationReceiver;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// DownloadEventDispatcher's delivery rules, and the notification's broadcasts through DownloadNotificationManager.
@RunWith(RobolectricTestRunner.class)
public class DownloadEventsTest {

    /**
     * A progress event whose percent is also its byte count out of 100.
     */
    private static DownloadEvent progress(String task, int percent) {
        return new DownloadEvent(task, DownloadState.PROGRESS).withProgress(percent, percent, 100, 1);
    }

    @Test
    public void taskThenGlobalListenersThrottledIsolatedAndClearedAtTheEnd() throws Exception {
        DownloadEventDispatcher dispatcher = new DownloadEventDispatcher();
        List<String> seen = new ArrayList<>();
        // The throwing listener is added first; "task" entries still appear below, which shows
        // that its exception does not stop later listeners.
        dispatcher.addListenerAsync("t", e -> { throw new IllegalStateException("broken listener"); });
        dispatcher.addListenerAsync("t", e -> seen.add("task " + e.progress));
        dispatcher.globalListeners.add(e -> seen.add("global " + e.status));
        // Listeners are added asynchronously, so the main looper must run before they take effect.
        shadowOf(Looper.getMainLooper()).idle();

        // From another thread the event is delivered on the main thread.
        Thread poster = new Thread(() -> dispatcher.postEvent(progress("t", 10)));
        poster.start();
        poster.join();
        assertEquals(List.of(), seen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("task 10", "global 2"), seen);

        // The test thread is the main thread, so these events are delivered at once. Of 20
        // (straight after a delivery), 10 (after the 510 ms pause) and 30, only 30 reaches the
        // listeners.
        dispatcher.postEvent(progress("t", 20));
        Thread.sleep(510);
        dispatcher.postEvent(progress("t", 10));
        dispatcher.postEvent(progress("t", 30));
        assertEquals(List.of("task 10", "global 2", "task 30", "global 2"), seen);

        // SUCCESS reaches the task listener with progress 0 and the global listener as status 6;
        // after it the task listeners are gone, so PAUSED (3) is seen only by the global listener.
        dispatcher.postEvent(new DownloadEvent("t", DownloadState.SUCCESS));
        dispatcher.postEvent(new DownloadEvent("t", DownloadState.PAUSED));
        assertEquals(List.of("task 10", "global 2", "task 30", "global 2", "task 0", "global 6", "global 3"), seen);
    }

    @Test
    public void receiverRegisteredOnceAndBroadcastsPauseDeleteAndResumeTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadNotificationManager manager = DownloadNotificationManager.InstanceHolder.INSTANCE;
        // Clearing the flag forces the first register call to run; the second call must not add
        // another receiver.
        manager.registered = false;
        manager.register(app);
        manager.register(app);
        long receivers = shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof ApkNotificationReceiver).count();
        assertEquals(1, receivers);

        // A host that never answers keeps the download running until the pause.
        ServerSocket silent = new ServerSocket(0);
        String url = "http://127.0.0.1:" + silent.getLocalPort() + "/files/app.apk";
        DownloadManager download = new DownloadManager(app, null);
        download.dispatch(new DownloadManager.StartDownloadAction(DownloadTest.ad(url)));
        app.sendBroadcast(broadcast(app, "tapad_download_pause", url));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, download.getState());
        silent.close();

        // Delete moves the download back to state 1 and removes the URL's notification id.
        app.sendBroadcast(broadcast(app, "notificaton_delete", url));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, download.getState());
        assertFalse(DownloadNotifier.notificationIds.containsKey(url));

        // Resume after a failure restarts the download, here of the ad's APK on the stand-in host.
        AdServerStub server = AdServerStub.start(0);
        try {
            AdInfo ad = DownloadTest.ad(server.baseUrl() + "/files/app.apk");
            // The resume broadcast carries the ad and success -1, so the download restarts from
            // the ad's URL on the live server and must reach state 4.
            Intent resume = broadcast(app, "tapad_download_resume", url).putExtra("ad", (Parcelable) ad).putExtra("success", -1);
            app.sendBroadcast(resume);
            shadowOf(Looper.getMainLooper()).idle();
            DownloadTest.await(() -> download.getState() == 4);
        } finally {
            server.stop();
        }
    }

    /**
     * The action is the package name plus the suffix, and the intent is limited to this package;
     * the process id and task tag let the receiver match the broadcast to this process and this
     * download.
     */
    private static Intent broadcast(Application app, String suffix, String tag) {
        return new Intent(ApkNotificationReceiver.buildAction(app, suffix)).setPackage(app.getPackageName())
                .putExtra("notification_process_id", android.os.Process.myPid()).putExtra("download_task_tag", tag);
    }
}
