/*
 * Tests TapFeedAdImpl built from bid answers of a local AdServerStub whose app.apk is large enough
 * to keep a download running. Each test bids for space 1001 (an ad that downloads an app) or 2002
 * (an ad that opens a landing page) and wraps the AdInfo through feedAd. It then drives render,
 * registerViewForInteraction, clicks, listener registration or dispose. The checks cover the
 * views, the listener calls recorded in calls, the download manager's state and the monitor
 * requests the server received. Work posted to the main looper runs only when idle or await pumps
 * it.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tapsdk.tapad.feed.FeedOption;
import com.tapsdk.tapad.feed.TapFeedAdView;
import com.tapsdk.tapad.internal.feed.views.FeedAdVideoView;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.TapAdReq;
import com.tapsdk.tapad.model.entities.TapAdResp;
import com.tapsdk.tapad.model.entities.TrackBackData;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Feed ads built from the stand-in's bid answers: express and self rendering, clicks, exposure, downloads, video.
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {
    private AdServerStub server;
    private Activity activity;
    private FrameLayout container;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = serverWithLargeApk();
        // The notification manager singleton would otherwise keep its registered flag from an
        // earlier test.
        DownloadNotificationManager.InstanceHolder.INSTANCE.registered = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // Views added to container are attached to the activity's window.
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The stand-in with a large app.apk, so a download is still running when the next click comes. */
    static AdServerStub serverWithLargeApk() throws IOException {
        Path files = Files.createTempDirectory("files");
        // 4 << 20 is 4,194,304 zero bytes.
        Files.write(files.resolve("app.apk"), new byte[4 << 20]);
        return AdServerStub.start(0, files);
    }

    /**
     * Requests a bid for one impression on spaceId and turns the first returned ad into an AdInfo.
     * The AdInfo is tied to the bid's request id, the ad's track id and the space.
     */
    static AdInfo bid(AdServerStub server, long spaceId) {
        ApiClient.Builder builder = new ApiClient.Builder();
        builder.baseUrl = server.baseUrl();
        builder.userAgent = "FeedAdTest";
        builder.client = HttpClientHolder.getInstance().primaryClient;
        TapAdResp.BidResponse response = new ApiClient(builder).requestBid(new HashMap(), new HashMap(),
                TapAdReq.BidRequest.newBuilder().addImpressions(TapAdReq.Impression.newBuilder().setSpaceId(spaceId)).build());
        TapAdResp.AdObject ad = response.getAds(0);
        return AdInfo.from(ad, new TrackBackData(response.getRequestId(), ad.getTrackId(), spaceId));
    }

    private TapFeedAdImpl feedAd(AdInfo adInfo) {
        FeedResourceImpl resources = new FeedResourceImpl(new TapAdConfig());
        // Each ad gets its own exposure cache, view map and volume state, so ads in one test do
        // not share them. The one FeedResourceImpl fills both resource parameters.
        return new TapFeedAdImpl(adInfo, new WeakReference<>(activity), new ExposureCache<TapFeedAd>(), new WeakHashMap(),
                new VolumeState(), new FeedClickHandlerImpl(), resources, resources);
    }

    /**
     * Advances the main looper's clock by millis and runs the delayed tasks that fall due, whereas
     * idle runs only what is due now.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Uses the same polling as DownloadTest.await: up to 200 rounds of 25 ms, pumping the main
     * looper each round.
     */
    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private final TapFeedAd.AdInteractionListener interactions = new TapFeedAd.AdInteractionListener() {
        public void onAdClicked(View view, TapFeedAd ad) { calls.add("clicked"); }
        public void onAdCreativeClick(View view, TapFeedAd ad) { calls.add("creative"); }
        public void onAdValidView(TapFeedAd ad) { calls.add("valid"); }
    };

    private final TapAppDownloadListener downloads = new TapAppDownloadListener() {
        public void onIdle() { calls.add("idle"); }
        public void onDownloadStart() { calls.add("start"); }
        // Progress is recorded once however many updates arrive, so the recorded order is the same
        // on every run.
        public void onUpdateDownloadProgress(int progress) { if (!calls.contains("progress")) calls.add("progress"); }
        public void onDownloadComplete() { calls.add("complete"); }
        public void onDownloadError() { calls.add("error"); }
        public void onInstalled() { calls.add("installed"); }
    };

    /**
     * Registers the package with the shadow PackageManager and gives it a MAIN/LAUNCHER activity.
     * The package then counts as installed, and a launch resolves to the returned component.
     */
    private ComponentName install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /**
     * Sets the express style and renders. results receives success or the failure code, and the
     * method returns the rendered view, or null when rendering failed.
     */
    private TapFeedAdView render(TapFeedAdImpl ad, String style, List<String> results) {
        ad.adInfo.expressFeedAdStyle = style;
        View[] rendered = new View[1];
        ad.setExpressRenderListener(new TapFeedAd.ExpressRenderListener() {
            public void onRenderFail(View view, TapFeedAd feedAd, int code, String message) { results.add("fail " + code); }
            public void onRenderSuccess(View view) { results.add("success"); rendered[0] = view; }
        });
        ad.render(activity, new FeedOption());
        return (TapFeedAdView) rendered[0];
    }

    @Test
    public void expressRenderBuildsTheStyleViewOrReportsFailure() throws Exception {
        TapFeedAdImpl ad = feedAd(bid(server, 1001));
        List<String> results = new ArrayList<>();
        TapFeedAdView download = render(ad, "feed_text_image_download_1", results);
        assertEquals(List.of("success"), results);
        assertEquals("Star Racer", ((TextView) download.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals("Download", ((TextView) download.getBtnInteraction()).getText().toString());
        assertNotNull(download.getProgressBar());
        assertNull(download.getAdVideoView());

        // An unknown style falls back to text_image_default: image and video, no button.
        TapFeedAdView plain = render(ad, "other", results);
        assertNotNull(plain.getAdImageView());
        assertNotNull(plain.getAdVideoView());
        assertNull(plain.getBtnInteraction());

        // A click on a registered view is the ad's click: the download starts.
        container.addView(download);
        download.getBtnInteraction().performClick();
        // The first click starts the download synchronously.
        assertEquals(2, ad.downloadManager.getState());
        // Pausing keeps the 4 MiB download from running on past this test.
        ad.downloadManager.dispatch(new DownloadManager.PauseAction());

        results.clear();
        // With no images the image-and-score style fails with SHOW_FAILED, and rendering with a
        // null activity gives the second failure code.
        ad.adInfo.materialInfo.imageInfoList.clear();
        render(ad, "feed_image_text_score", results);
        ad.render(null, new FeedOption());
        assertEquals(List.of("fail " + AdErrorType.SHOW_FAILED.code, "fail 101004"), results);
    }

    @Test
    public void selfRenderWiresTheViewsAndClicksRouteByInteraction() throws Exception {
        AdInfo web = bid(server, 2002);
        web.appInfo.privacyUrl = "https://example.com/privacy";
        web.appInfo.descriptionUrl = "https://example.com/description";
        web.appInfo.permissionUrl = "https://example.com/permission";
        TapFeedAdImpl ad = feedAd(web);
        // The five views go, in order, into the five view-list parameters of
        // registerViewForInteraction, and a click on each opens a different page.
        View[] views = new View[5];
        for (int i = 0; i < views.length; i++) {
            views[i] = new TextView(activity);
            container.addView(views[i]);
        }
        ad.registerViewForInteraction(activity, container, List.of(views[0]), List.of(views[1]), List.of(views[2]),
                List.of(views[3]), List.of(views[4]), interactions);
        List<String> opened = new ArrayList<>();
        for (View view : views) {
            view.performClick();
            opened.add(shadowOf(activity).getNextStartedActivity().getDataString());
        }
        String landing = server.baseUrl() + "/landing/2002";
        // The first two views open the ad's landing page, and the other three open the app's
        // privacy, description and permission pages.
        assertEquals(List.of(landing, landing, "https://example.com/privacy", "https://example.com/description",
                "https://example.com/permission"), opened);
        // Only the first two lists report to the interaction listener, as an ad click and a
        // creative click; the info pages report nothing.
        assertEquals(List.of("clicked", "creative"), calls);
        // Each of the two ad clicks sends one report to /monitor/click.
        assertEquals(2, server.awaitHits("/monitor/click", 2, 2000).size());

        // A download ad: a click starts the download, the next pauses it, the next resumes it. The
        // stand-in holds the file meanwhile, so the download cannot end before the pause.
        calls.clear();
        TapFeedAdImpl app = feedAd(bid(server, 1001));
        View button = new TextView(activity);
        container.addView(button);
        app.registerViewForInteraction(container, null, List.of(button), null, null, null, interactions);
        app.setDownloadListener(downloads);
        // The lock is taken before the first click and released after the pause. The 300 ms sleep
        // lets the released requests run before the resuming click.
        server.fileHold.lock();
        button.performClick();
        assertEquals(2, app.downloadManager.getState());
        button.performClick();
        assertEquals(3, app.downloadManager.getState());
        server.fileHold.unlock();
        Thread.sleep(300);
        button.performClick();
        assertEquals(2, app.downloadManager.getState());
        await(() -> app.downloadManager.getState() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // setDownloadListener reports idle at once, and each of the three clicks counts as a
        // creative click. start and progress come from the download itself, and complete is the
        // last call.
        assertEquals(List.of("idle", "creative", "creative", "creative"), calls.subList(0, 4));
        assertTrue(calls.containsAll(List.of("start", "progress")));
        assertEquals("complete", calls.get(calls.size() - 1));

        // Installed: the click launches the app.
        ComponentName main = install("com.example.starracer");
        // Clearing earlier started activities makes the next one the app's launch.
        shadowOf(activity).clearNextStartedActivities();
        button.performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals("installed", calls.get(calls.size() - 2));

        // Dialog type 1 asks first; confirming starts the download.
        TapFeedAdImpl asked = feedAd(bid(server, 1001));
        asked.adInfo.btnInteractionInfo.dialogType = 1;
        // This package was never registered through install, so the ad does not see it as
        // installed.
        asked.adInfo.appInfo.packageName = "com.example.other";
        asked.handleViewClick(activity, "button", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a fragment held by the click handler's helper, and isAdded shows it was
        // shown.
        assertTrue(asked.clickHandler instanceof FeedClickHandlerImpl && ((FeedClickHandlerImpl) asked.clickHandler).helper.downloadDialog.isAdded());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The check is at least 2 because the download may already have moved past its starting
        // state.
        assertTrue(asked.downloadManager.getState() >= 2);
    }

    @Test
    public void passiveClickOnATrackedViewIsReportedAndRouted() throws Exception {
        TapFeedAdImpl ad = feedAd(bid(server, 2002));
        // The ad is mapped to container in ViewTracker's static registry. The switch is set in
        // store 1 under an exp_ key, which ExperimentConfig reads once a session is set.
        ViewTracker.viewRefs.put(new WeakReference<>(ad), new WeakReference<>(container));
        SessionHolder.session = new Object();
        ExperimentStore.getInstance().put("exp_tapfeedad_passive_native_support_switch", 1, 1);
        try {
            ad.getAdClickPassiveListener().adCreativePassiveClick();
        } finally {
            ExperimentStore.getInstance().put("exp_tapfeedad_passive_native_support_switch", 0, 1);
            SessionHolder.session = null;
            ViewTracker.viewRefs.clear();
        }
        assertEquals(server.baseUrl() + "/landing/2002", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, server.awaitHits("/monitor/click", 1, 2000).size());
    }

    @Test
    public void exposureIsReportedOnceWhenShownLongEnough() throws Exception {
        TapFeedAdImpl ad = feedAd(bid(server, 2002));
        ad.registerViewForInteraction(container, null, List.of(new View(activity)), null, null, null, interactions);
        // 600 ms of display is not yet enough for a valid view.
        idle(600);
        assertEquals(List.of(), calls);
        // At 1600 ms in all, the valid-view callback has fired once.
        idle(1000);
        assertEquals(List.of("valid"), calls);
        // A further 3000 ms adds no second callback.
        idle(3000);
        assertEquals(List.of("valid"), calls);
        assertEquals(1, server.awaitHits("/monitor/view", 1, 2000).size());
        // The sleep leaves time for a late second report to reach the server before the count is
        // checked.
        Thread.sleep(200);
        assertEquals(1, server.hits("/monitor/view").size());
    }

    @Test
    public void downloadStateIsReplayedToTheListener() throws Exception {
        TapFeedAdImpl ad = feedAd(bid(server, 1001));
        // Installing first lets the ad report installed once the download ends.
        install("com.example.starracer");
        ad.setDownloadListener(downloads);
        ad.downloadManager.dispatch(new DownloadManager.StartDownloadAction(ad.adInfo));
        // Registering again while downloading replays the current state, which adds the second
        // start after idle, start and progress.
        ad.setDownloadListener(downloads);
        await(() -> calls.contains("complete") && calls.contains("installed"));
        // Registering after completion replays complete as the last call, which is removed below
        // before the rest is checked.
        ad.setDownloadListener(downloads);
        assertEquals(List.of("idle", "start", "progress", "start"), calls.subList(0, 4));
        // The installed check runs beside the download, so it may come before or after its completion.
        assertEquals("complete", calls.remove(calls.size() - 1));
        assertTrue(calls.contains("complete"));
        // The completed download started the install activity on the application context.
        Intent installer = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tapsdk.tapad.stub.activity.Stub_Install_or_OpenApp_Translucent_Activity", installer.getComponent().getClassName());

        calls.clear();
        TapFeedAdImpl broken = feedAd(bid(server, 1001));
        broken.adInfo.appInfo.packageName = "com.example.none";
        broken.adInfo.appInfo.downloadUrl = server.baseUrl() + "/files/none.apk";
        broken.setDownloadListener(downloads);
        broken.downloadManager.dispatch(new DownloadManager.StartDownloadAction(broken.adInfo));
        await(() -> calls.contains("error"));
        // Registering after the failure replays the error, so error appears twice.
        broken.setDownloadListener(downloads);
        assertEquals(List.of("idle", "start", "error", "error"), calls);
    }

    @Test
    public void videoViewPerContainerPlaysAfterAttachAndKeepsTheVolume() {
        AdInfo info = bid(server, 1001);
        // Setting imageMode 2 with a video URL makes the ad show a FeedAdVideoView.
        info.materialInfo.imageMode = 2;
        info.materialInfo.videoUrl = server.baseUrl() + "/files/ad.mp4";
        // Robolectric's media player needs info for the data source before it can prepare it. This
        // gives a 5000 ms video with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.materialInfo.videoUrl), new ShadowMediaPlayer.MediaInfo(5000, 0));
        TapFeedAdImpl ad = feedAd(info);
        ad.setVideoAdListener(new TapFeedAd.VideoAdListener() {
            public void onVideoVolumeOpen(TapFeedAd feedAd) { calls.add("open"); }
            public void onVideoVolumeClose(TapFeedAd feedAd) { calls.add("close"); }
        });
        FrameLayout first = new FrameLayout(activity);
        ad.registerViewForInteraction(first, null, List.of(new View(activity)), null, null, null, interactions);
        FeedAdVideoView video = (FeedAdVideoView) ad.getAdView();
        // getAdView returns the same view while the container is unchanged.
        assertSame(video, ad.getAdView());
        first.addView(video);
        container.addView(first);
        // Playback and the overlay dialog wait until the view is attached and the main looper has
        // run its posted work.
        assertFalse(video.playing);
        assertNull(ad.overlayDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.playing);
        assertNotNull(ad.overlayDialog);

        ad.setVideoPlaySelfController(true);
        ad.openVideoVolume();
        assertEquals(1, video.volume);
        assertEquals("1", ExperimentStore.getInstance().get("settings_volume_state", String.class, 2));
        // A new VolumeState starts from the saved volume.
        assertEquals(1, new VolumeState().state);
        // The next container gets its own view, which keeps the volume.
        FrameLayout second = new FrameLayout(activity);
        ad.registerViewForInteraction(second, null, List.of(new View(activity)), null, null, null, interactions);
        FeedAdVideoView other = (FeedAdVideoView) ad.getAdView();
        assertNotSame(video, other);
        assertEquals(1, other.volume);
        // Clicking the new view's volume icon closes the volume. The shared VolumeState, the saved
        // value and later VolumeState objects all go to 0, and the listener gets close after open.
        other.volumeImageView.performClick();
        assertEquals(0, ad.volumeState.state);
        assertEquals("0", ExperimentStore.getInstance().get("settings_volume_state", String.class, 2));
        assertEquals(0, new VolumeState().state);
        assertEquals(List.of("open", "close"), calls);
    }

    @Test
    public void factoryMakesTemplateViewsForAdType1Only() {
        AdInfo info = bid(server, 2002);
        // Ad type 1 builds a TemplateAdView whose first child shows the material's title. Types 2,
        // 3 and any other value throw with the messages checked below.
        TemplateAdView view = AdViewFactory.create(activity, info, 0, 1);
        assertEquals("Star News", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals("Rewarded video not yet supported",
                assertThrows(IllegalArgumentException.class, () -> AdViewFactory.create(activity, info, 0, 2)).getMessage());
        assertEquals("Playable ads not yet supported",
                assertThrows(IllegalArgumentException.class, () -> AdViewFactory.create(activity, info, 0, 3)).getMessage());
        assertEquals("Unknown ad type: 7",
                assertThrows(IllegalArgumentException.class, () -> AdViewFactory.create(activity, info, 0, 7)).getMessage());
    }

    @Test
    public void disposeReleasesTheViewsAndListeners() {
        AdInfo info = bid(server, 1001);
        // Setting imageMode 2 makes this a video ad, which also shows the overlay once views are
        // registered.
        info.materialInfo.imageMode = 2;
        TapFeedAdImpl ad = feedAd(info);
        View click = new TextView(activity);
        container.addView(click);
        // The same view goes in both click lists, and registration adds the ad to its exposure
        // cache.
        ad.registerViewForInteraction(activity, container, List.of(click), List.of(click), null, null, null, interactions);
        ad.setDownloadListener(downloads);
        assertTrue(info.isOverlayShown());
        FeedAdVideoView video = (FeedAdVideoView) ad.getAdView();
        container.addView(video);
        ExposureCache<TapFeedAd> cache = ad.exposureCache;
        assertEquals(1, cache.entries.size());

        // dispose undoes registration. The video leaves its parent and drops its player, and the
        // cache entry, overlay and listeners are cleared. The context reference is emptied and the
        // download manager loses its callback.
        ad.dispose();
        assertNull(video.getParent());
        assertNull(video.player);
        assertTrue(cache.entries.isEmpty());
        assertNull(ad.overlayDialog);
        assertFalse(info.isOverlayShown());
        assertNull(ad.interactionListener);
        assertNull(ad.downloadListener);
        assertNull(ad.exposureHandler);
        assertNull(ad.adContainer);
        assertNull(ad.contextRef.get());
        assertNull(ad.downloadManager.callback);
        // Running 2000 ms of delayed work shows that no exposure or download callback fires after
        // dispose. Only the idle from setDownloadListener remains.
        idle(2000);
        assertEquals(List.of("idle"), calls);
    }
}
