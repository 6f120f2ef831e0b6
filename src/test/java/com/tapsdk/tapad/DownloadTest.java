/*
 * Exercises the APK download path end to end against a local AdServerStub. A DownloadManager
 * receives actions through dispatch and fetches the file as byte-range GETs. It reports through
 * its callback, and once that callback dispatches an InstallAction, it starts the install activity
 * that hands the file to the system installer. The second test drives MultiThreadDownloadTask
 * directly: a cancelled download keeps its bytes, a resumed one asks only for the missing ranges
 * and counts failed blocks, and progress reports are throttled. Both tests use await, which pumps
 * the main looper while polling.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.AppInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;
import com.tapsdk.tapad.stub.activity.Stub_Install_or_OpenApp_Translucent_Activity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// APK downloads by byte ranges from the stand-in file host: DownloadManager, MultiThreadDownloadTask, BlockDownloader.
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private AdServerStub server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // DownloadNotificationManager is a shared singleton, so its registered flag is cleared
        // before each test to keep one test's registration from carrying into the next.
        DownloadNotificationManager.InstanceHolder.INSTANCE.registered = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the smallest AdInfo the download and install path reads: a title, the package name
     * and the download URL. The URL also serves as the download's tag in the notification
     * broadcast below.
     */
    static AdInfo ad(String url) {
        AdInfo ad = new AdInfo();
        ad.materialInfo = new MaterialInfo();
        ad.materialInfo.title = "Star Racer";
        ad.appInfo = new AppInfo();
        ad.appInfo.packageName = "com.example.starracer";
        ad.appInfo.downloadUrl = url;
        return ad;
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 s in all, idling the main looper each round so
     * callbacks posted to it run. The final assert fails the test if the condition never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void downloadsByRangesThenCompletionInstallsAndMissingFileFails() throws Exception {
        server = AdServerStub.start(0);
        AdInfo ad = ad(server.baseUrl() + "/files/app.apk");
        List<String> calls = new ArrayList<>();
        // A one-element array lets the anonymous callback reach the manager, which does not exist
        // yet while its constructor arguments are being built.
        DownloadManager[] holder = new DownloadManager[1];
        holder[0] = new DownloadManager(app, new DownloadManager.DownloadCallback() {
            public void onDownloadStarted() { calls.add("started"); }
            public void onProgressUpdate(int progress) { calls.add("progress"); }
            // As AppDownloadCallback does: completion dispatches the install.
            public void onDownloadCompleted() { calls.add("completed"); holder[0].dispatch(new DownloadManager.InstallAction(ad)); }
            public void onDownloadError() { calls.add("error"); }
        });
        holder[0].dispatch(new DownloadManager.StartDownloadAction(ad));
        // The state moves to 2 synchronously inside dispatch, before any bytes arrive.
        assertEquals(2, holder[0].getState());
        await(() -> calls.contains("completed"));

        // These are the values the manager holds once completion has been reported through the
        // callback.
        assertEquals(4, holder[0].getState());
        assertEquals(100, holder[0].getProgress());
        assertEquals(List.of("started", "progress"), calls.subList(0, 2));
        File apk = NotificationTask.getApkFile(app, ad);
        assertArrayEquals(Files.readAllBytes(AdServerStub.FILES_DIR.resolve("app.apk")), Files.readAllBytes(apk.toPath()));
        // Each block is fetched by its own GET carrying a Range header, so the count of ranged
        // GETs equals the block count.
        long ranged = server.hits("/files/app.apk").stream()
                .filter(h -> h.method.equals("GET") && String.valueOf(h.headers.get("range")).contains("bytes=")).count();
        assertEquals(MultiThreadDownloadTask.BLOCK_COUNT, ranged);

        // The install activity hands the APK's content Uri to the system installer.
        Intent stub = shadowOf(app).getNextStartedActivity();
        assertEquals(Stub_Install_or_OpenApp_Translucent_Activity.class.getName(), stub.getComponent().getClassName());
        // Creating the activity runs its onCreate, which is what starts the installer intent
        // checked next.
        Robolectric.buildActivity(Stub_Install_or_OpenApp_Translucent_Activity.class, stub).create();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(FileUriUtil.getFileUri(app, apk), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Deleting the finished download's notification leaves it finished.
        app.sendBroadcast(new Intent(app.getPackageName() + ".notificaton_delete").putExtra("download_task_tag", ad.appInfo.downloadUrl)
                .putExtra("notification_process_id", android.os.Process.myPid()));
        // Idling delivers the broadcast before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, holder[0].getState());

        // A null callback is accepted, and the missing file on the server drives the manager to
        // state 5 without one.
        DownloadManager missing = new DownloadManager(app, null);
        missing.dispatch(new DownloadManager.StartDownloadAction(ad(server.baseUrl() + "/files/none.apk")));
        await(() -> missing.getState() == 5);
    }

    @Test
    public void pausedDownloadResumesFromSavedBytesAfterFailedBlocks() throws Exception {
        Path dir = Files.createTempDirectory("apks");
        // 2 << 20 is 2,097,152 bytes, and the fixed seed of 7 makes the content the same on every
        // run.
        byte[] content = new byte[2 << 20];
        new Random(7).nextBytes(content);
        Path served = dir.resolve("big.apk");
        Files.write(served, content);
        server = AdServerStub.start(0, dir);
        String url = server.baseUrl() + "/files/big.apk";
        // All three tasks below write to this same target, so each later one picks up the bytes
        // the earlier ones left.
        File apk = new File(app.getFilesDir(), "big.apk");

        // The first progress report pauses the download.
        MultiThreadDownloadTask[] paused = new MultiThreadDownloadTask[1];
        paused[0] = new MultiThreadDownloadTask(url, apk, new DownloadProgressAdapter(null) {
            @Override
            public void onProgress(float fraction, long downloaded, long total, long bytesPerSec) {
                // Calling cancel(false) from inside the first report stops the task part way, and
                // download() then returns false rather than throwing.
                paused[0].cancel(false);
            }
        });
        assertFalse(paused[0].download());
        // This is read after download() returns, so it is the amount kept for the next task.
        long saved = paused[0].downloadedBytes.get();
        assertTrue(saved > 0 && saved < content.length);

        // Resumed while the host lacks the file: each unfinished block fails and is counted.
        Files.delete(served);
        // A fresh task on the same URL and file starts from the saved bytes, and with the file
        // gone every request for an unfinished block fails.
        MultiThreadDownloadTask failing = new MultiThreadDownloadTask(url, apk, new DownloadProgressAdapter(null));
        try {
            failing.download();
            throw new AssertionError("expected a failure");
        } catch (IOException expected) {
            // Blocks already complete from the first run are not fetched again, so only unfinished
            // blocks add to failedBlockCount, and each adds exactly once.
            long unfinished = failing.blocks.stream().filter(b -> !b.isComplete()).count();
            assertTrue(unfinished > 0);
            assertEquals(unfinished, failing.failedBlockCount.get());
        }

        Files.write(served, content);
        // Hits recorded before this point belong to the earlier runs and are left out of the range
        // sum.
        int before = server.hits("/files/big.apk").size();
        List<Float> reports = new ArrayList<>();
        MultiThreadDownloadTask resumed = new MultiThreadDownloadTask(url, apk, new DownloadProgressAdapter(null) {
            @Override
            public void onProgress(float fraction, long downloaded, long total, long bytesPerSec) {
                reports.add(fraction);
            }
        });
        assertTrue(resumed.download());
        // startBytes equals what the paused task saved, so the failed run neither lost nor added
        // progress.
        assertEquals(saved, resumed.startBytes);
        assertArrayEquals(content, Files.readAllBytes(apk.toPath()));
        // The progress file is removed once the download completes.
        assertFalse(resumed.progressFile.exists());
        // Only the missing bytes were asked for, and no HEAD was needed.
        long asked = 0;
        for (AdServerStub.Hit hit : server.hits("/files/big.apk").subList(before, server.hits("/files/big.apk").size())) {
            assertEquals("GET", hit.method);
            // substring(6) drops the six-character bytes= prefix. For example, bytes=0-99 splits
            // into 0 and 99 and adds 100, since both ends are inclusive.
            String[] range = hit.headers.get("range").get(0).substring(6).split("-");
            asked += Long.parseLong(range[1]) - Long.parseLong(range[0]) + 1;
        }
        assertEquals(content.length - saved, asked);
        // The final report carries a fraction of exactly 1.
        assertEquals(1f, reports.get(reports.size() - 1), 0f);

        // Progress is reported at most every 200 ms.
        DownloadProgressListener listener = new DownloadProgressListener(resumed);
        // Setting the last report time to now puts the next onBytesRead inside the 200 ms window,
        // so it adds no report.
        resumed.lastProgressTime = System.currentTimeMillis();
        int count = reports.size();
        listener.onBytesRead(1);
        assertEquals(count, reports.size());
        // Moving the last report time back 200 ms makes the elapsed time at least 200 ms, so the
        // next read reports once.
        resumed.lastProgressTime -= 200;
        listener.onBytesRead(1);
        assertEquals(count + 1, reports.size());
    }
}
