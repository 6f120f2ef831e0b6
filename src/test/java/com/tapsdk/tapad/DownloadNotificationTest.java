/*
 * Tests the download notification that NotificationDownloadListener drives through
 * DownloadNotifier. It covers the starting notification's pause and delete intents, progress
 * extras, and the delayed finished notification whose install intent points at the listener's own
 * file. It also covers the failure and cancel states, and the content Uri that FileUriUtil builds.
 * Setup clears FileProvider's static cache and sets a system property, the session and an
 * experiment; these change the notification's layout and actions, and teardown undoes the property
 * and the session.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tapsdk.tapad.stub.activity.Stub_Install_or_OpenApp_Translucent_Activity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

// The download notification (NotificationDownloadListener, DownloadNotifier) and the content Uri of FileUriUtil.
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots in a static cache; every test has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        // Plain builder text (no RemoteViews), with the pause and delete actions switched on.
        System.setProperty("flag_running_in_sandbox", "1");
        SessionHolder.session = new Object();
        ExperimentStore.getInstance().put("exp_download_cancelable_switch", 0, 1);
    }

    @After
    public void tearDown() {
        System.clearProperty("flag_running_in_sandbox");
        SessionHolder.session = null;
    }

    /**
     * Builds a listener for one URL, creates its builder and sends STARTED; idling the looper lets
     * the posted notification appear before the test reads it.
     */
    private NotificationDownloadListener started(String url) {
        NotificationDownloadListener listener = new NotificationDownloadListener(app, DownloadTest.ad(url), url);
        listener.notifier.createBuilder();
        listener.onDownloadEvent(new DownloadEvent(url, DownloadState.STARTED));
        shadowOf(Looper.getMainLooper()).idle();
        return listener;
    }

    /**
     * Notifications are looked up by the notifier's own id, so each download URL has its own
     * entry.
     */
    private Notification shown(NotificationDownloadListener listener) {
        return notifications.getNotification(listener.notifier.notifyId);
    }

    private static String action(android.app.PendingIntent intent) {
        return shadowOf(intent).getSavedIntent().getAction();
    }

    @Test
    public void progressWithActionsThenCompleteOpensInstallerAndCancelByKey() throws Exception {
        String url = "http://127.0.0.1/files/app.apk";
        NotificationDownloadListener listener = started(url);
        Notification n = shown(listener);
        assertEquals(ReceiverCompat.DOWNLOAD_CHANNEL_ID, n.getChannelId());
        // While the download runs, tapping pauses it; dismissing sends the delete action with the
        // URL as the task tag.
        assertEquals(app.getPackageName() + ".tapad_download_pause", action(n.contentIntent));
        assertEquals(app.getPackageName() + ".notificaton_delete", action(n.deleteIntent));
        assertEquals(tagOf(n.deleteIntent), url);

        // 83 of 166 bytes is the bar value and maximum, while the 50 percent becomes the "50%" sub
        // text.
        listener.onDownloadEvent(new DownloadEvent(url, DownloadState.PROGRESS).withProgress(50, 83, 166, 100));
        // Events of another download are ignored.
        listener.onDownloadEvent(new DownloadEvent("other", DownloadState.PROGRESS).withProgress(90, 150, 166, 100));
        shadowOf(Looper.getMainLooper()).idle();
        n = shown(listener);
        assertEquals(83, n.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(166, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals("50%", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

        // The file is placed under tapad_apk in the files directory so that the FileProvider can
        // map it to a content Uri.
        File apk = new File(app.getFilesDir(), "tapad_apk/done.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        DownloadEvent success = new DownloadEvent(url, DownloadState.SUCCESS);
        success.file = apk;
        listener.onDownloadEvent(success);
        shadowOf(Looper.getMainLooper()).idle();
        // The finished notification is posted after 1 s.
        DownloadTest.await(() -> "下载完成".equals(String.valueOf(shown(listener).extras.getCharSequence(Notification.EXTRA_TEXT))));
        // Another finished download leaves this notification's install intent on done.apk.
        NotificationDownloadListener other = started("http://127.0.0.1/files/other.apk");
        success = new DownloadEvent("http://127.0.0.1/files/other.apk", DownloadState.SUCCESS);
        success.file = new File(apk.getParentFile(), "other.apk");
        other.onDownloadEvent(success);
        shadowOf(Looper.getMainLooper()).idle();
        Intent stub = shadowOf(shown(listener).contentIntent).getSavedIntent();
        assertEquals(Stub_Install_or_OpenApp_Translucent_Activity.class.getName(), stub.getComponent().getClassName());
        // Creating the stub activity from the saved intent starts the installer, whose data is the
        // provider's Uri for done.apk.
        Robolectric.buildActivity(Stub_Install_or_OpenApp_Translucent_Activity.class, stub).create();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("content://" + app.getPackageName() + ".com.tds.ad.fileprovider/tapad_apk/done.apk"), install.getData());

        // Cancelling by URL removes both the posted notification and the URL's entry in the id
        // map.
        DownloadNotifier.cancelNotification(app, url);
        assertNull(shown(listener));
        assertTrue(!DownloadNotifier.notificationIds.containsKey(url));
    }

    private static String tagOf(android.app.PendingIntent intent) {
        return shadowOf(intent).getSavedIntent().getStringExtra("download_task_tag");
    }

    @Test
    public void failureShowsErrorAndCancelRemovesIt() throws Exception {
        NotificationDownloadListener failed = started("http://127.0.0.1/files/a.apk");
        DownloadEvent error = new DownloadEvent("http://127.0.0.1/files/a.apk", DownloadState.FAILED);
        // A FAILED event (here with error code 2) brings the failed text after a delay and turns
        // the tap action into resume.
        error.errorCode = 2;
        failed.onDownloadEvent(error);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadTest.await(() -> "下载失败".equals(String.valueOf(shown(failed).extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals(app.getPackageName() + ".tapad_download_resume", action(shown(failed).contentIntent));

        NotificationDownloadListener cancelled = started("http://127.0.0.1/files/b.apk");
        // CANCELLED removes the notification instead of updating it.
        cancelled.onDownloadEvent(new DownloadEvent("http://127.0.0.1/files/b.apk", DownloadState.CANCELLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(cancelled));
    }

    @Test
    public void fileUriFromProviderElseExternalFilesFallback() {
        File apk = new File(app.getFilesDir(), "tapad_apk/x.apk");
        String authority = app.getPackageName() + ".com.tds.ad.fileprovider";
        // A file under the provider's tapad_apk path maps to authority/tapad_apk/name.
        assertEquals(Uri.parse("content://" + authority + "/tapad_apk/x.apk"), FileUriUtil.getFileUri(app, apk));
        // The provider refuses a file outside its paths.
        File other = new File(app.getCacheDir(), "y.apk");
        // A file outside the provider's paths falls back to /external_files followed by its
        // absolute path, and a null file gives null.
        assertEquals(Uri.parse("content://" + authority + "/external_files" + other.getAbsolutePath()), FileUriUtil.getFileUri(app, other));
        assertNull(FileUriUtil.getFileUri(app, null));
    }
}
