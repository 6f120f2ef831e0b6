/*
 * Covers shake detection, the shake capsule and the splash ad's clicks and skip. setUp points
 * ApiConstants.MAIN_API_URL at a local AdServerStub, starts AnalyticsReporter on a plain activity,
 * bids for space 2002 and turns on shake in the global TapAdManager config; tearDown undoes all
 * three. Sensor events reach the code through Robolectric's sensor manager, which ShakeUtils,
 * SplashShakeHelper, InteractionTrigger, ShakeMotionView and SplashAdTracker respond to. Results
 * are read from started intents, the calls list, click monitor hits and analytics uploads parsed
 * by events().
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.tapsdk.tapad.internal.ui.views.shake.ShakeMotionView;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

// Shake detection, the shake capsule and the splash ad's clicks and skip, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class ShakeAndSplashTest {
    private AdServerStub server;
    private Activity activity;
    private AdInfo ad;
    private final List<String> calls = new ArrayList<>();
    /**
     * Captured when the test instance is built, before setUp changes the static, so tearDown can
     * restore it.
     */
    private final String savedBaseUrl = ApiConstants.MAIN_API_URL;

    @Before
    public void setUp() throws Exception {
        server = AdServerStub.start(0);
        ApiConstants.MAIN_API_URL = server.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsReporter.getInstance().init(activity);
        ad = FeedAdTest.bid(server, 2002);
        TapAdManager.get().tapAdConfig.shakeEnabled = true;
    }

    @After
    public void tearDown() {
        TapAdManager.get().tapAdConfig.shakeEnabled = false;
        ApiConstants.MAIN_API_URL = savedBaseUrl;
        server.stop();
    }

    /** The segmentations of the uploaded analytics events with this key, waiting up to two seconds. */
    static List<JSONObject> events(AdServerStub server, String key, int count) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // Polls up to 20 times at 100 ms; found is rebuilt from every hit on each pass, so it may
        // return fewer than count, and a later get(0) then fails.
        for (int i = 0; i < 20 && found.size() < count; i++) {
            found.clear();
            Thread.sleep(100);
            for (AdServerStub.Hit hit : server.hits(AnalyticsReporter.EVENT_PATH)) {
                JSONArray uploaded = new JSONObject(hit.bodyText()).getJSONArray("events");
                for (int j = 0; j < uploaded.length(); j++) {
                    // Events with other keys in the same upload are skipped.
                    if (key.equals(uploaded.getJSONObject(j).getString("key"))) {
                        found.add(uploaded.getJSONObject(j).getJSONObject("segmentation"));
                    }
                }
            }
        }
        return found;
    }

    private InteractionInfo shake(int triggerStyle, String... axes) {
        InteractionInfo info = new InteractionInfo();
        info.triggerStyle = triggerStyle;
        info.enabledSwitches.addAll(List.of(axes));
        return info;
    }

    private SplashAdTracker tracker(SplashCountdownTimer timer) {
        SplashAdTracker tracker = new SplashAdTracker(timer, new DownloadManager(activity, null));
        tracker.listener = new SplashAdTracker.SplashAdCallback() {
            public void onAdSkip() { calls.add("skip"); }
            public void onAdClick() { calls.add("click"); }
        };
        return tracker;
    }

    /**
     * Consumes exactly the expected number of opened intents, each a VIEW of the space 2002
     * landing page, and then requires the queue to be empty, so an extra open fails the test.
     */
    private void assertOpened(int times) {
        for (int i = 0; i < times; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(server.baseUrl() + "/landing/2002", intent.getDataString());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shakeNeedsTheConfigAStyleWithShakeAndAnAxis() {
        // Shake needs trigger style 2 or 3, at least one axis switch and the global flag; style 1,
        // no switches or a null info all fail.
        assertTrue(ShakeUtils.supportsShake(shake(2, "x_degree_enable")));
        assertTrue(ShakeUtils.supportsShake(shake(3, "z_speed_enable")));
        assertFalse(ShakeUtils.supportsShake(shake(1, "z_speed_enable")));
        assertFalse(ShakeUtils.supportsShake(shake(2)));
        assertFalse(ShakeUtils.supportsShake(null));
        TapAdManager.get().tapAdConfig.shakeEnabled = false;
        assertFalse(ShakeUtils.supportsShake(shake(2, "x_speed_enable")));
        // Styles 1 and 3 count as hot-area triggers, so style 3 is both a hot area and a shake
        // trigger.
        assertTrue(ShakeUtils.isHotAreaTrigger(shake(1)));
        assertTrue(ShakeUtils.isHotAreaTrigger(shake(3)));
        assertFalse(ShakeUtils.isHotAreaTrigger(shake(2)));
    }

    @Test
    public void splashShakeAboveTheThresholdClicksOnce() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ad.btnInteractionInfo = shake(2, "y_speed_enable");
        SplashShakeHelper helper = new SplashShakeHelper(
                new SplashShakeCallback(new SplashAdPresenter(activity, ad, new DownloadManager(activity, null))));
        // With the helper marked as in the background, the uploaded event reports is_in_background
        // as true.
        helper.inForeground.set(false);
        helper.start(activity, ad);
        assertTrue(helper.shakeActive.get());

        // 25 m/s² on x is not an enabled axis, 12 on y is under the threshold.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {25f, 12f, 9.8f}).build());
        assertOpened(0);
        // Two y readings of 22 are sent; after them the ad opens once, shaking stops and the
        // sensor listener is removed.
        for (int i = 0; i < 2; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 22f, 9.8f}).build());
        }
        assertOpened(1);
        assertFalse(helper.shakeActive.get());
        assertTrue(sensors.getListeners().isEmpty());
        assertEquals(1, server.awaitHits("/monitor/click", 1, 2000).size());
        JSONObject event = events(server, "ad_interaction", 1).get(0);
        assertEquals("shake_area", event.getString("click_area"));
        assertEquals(2, event.getInt("trigger_type"));
        assertTrue(event.getBoolean("is_in_background"));
        assertEquals("SplashAd", event.getString("ad_type"));
    }

    @Test
    public void turnOfTheDeviceAndTapOnTheCapsuleReportTheShakeClick() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(gyroscope);
        // tracker(null) leaves the splash timer out; only the tracker's click callback is used
        // here.
        ShakeClickCallback callback = new ShakeClickCallback(tracker(null), activity, ad);
        InteractionTrigger trigger = new InteractionTrigger(activity, shake(3, "z_degree_enable"), callback);
        assertTrue(trigger.start());
        // 2 rad/s about z: 0.3 s turns it 34°, 0.5 s 57° (over the 45° threshold).
        for (long at : new long[] {1_000_000_000L, 1_300_000_000L, 1_500_000_000L, 1_700_000_000L}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] {0f, 0f, 2f}).setTimestamp(at).build());
            // No click at 1.0 s or 1.3 s, one at 1.5 s, and still only one at 1.7 s, so the turn
            // fires a single click.
            assertEquals(at < 1_500_000_000L ? 0 : 1, calls.size());
        }
        assertOpened(1);

        List<Object> posted = new ArrayList<>();
        EventDispatcher.Listener listener = posted::add;
        EventDispatcher.getInstance().register(listener);
        ShakeMotionView view = new ShakeMotionView(activity);
        view.setShakeText("摇一摇");
        view.setOnShakeMotionClickListener(callback);
        view.performClick();
        // Two events alike in every field would be one in the analytics queue.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The second tap uses a listener with no overrides: it still posts an event to the
        // dispatcher but adds no call and opens nothing.
        view.setOnShakeMotionClickListener(new ShakeMotionView.ShakeMotionClickListener() {});
        view.performClick();
        EventDispatcher.getInstance().unregister(listener);
        assertEquals(2, posted.size());
        assertTrue(posted.get(0) instanceof ClickEvent);
        assertEquals(List.of("click", "click"), calls);
        assertOpened(1);
        // Two click monitor hits, one from the turn and one from the capsule tap with the real
        // callback.
        assertEquals(2, server.awaitHits("/monitor/click", 2, 2000).size());
        assertEquals(2, events(server, "70df206f", 2).size());
        assertEquals("摇一摇", events(server, "70df206f", 2).get(0).getString("text"));
        assertEquals("shake_motion_view", events(server, "ad_interaction", 2).get(1).getString("click_area"));
    }

    @Test
    public void splashGameCardClickAndSkipAreReportedAndRouted() throws Exception {
        // A 5000 ms splash countdown whose end callback would add "end" to calls.
        SplashCountdownTimer timer = new SplashCountdownTimer(5000, () -> calls.add("end"));
        SplashAdTracker tracker = tracker(timer);
        timer.start();
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        // A null GameInfo produces no open; only the second call, carrying app-7, opens the
        // landing page and is reported.
        tracker.trackGameCardClick(activity, ad, null, "page");
        tracker.trackGameCardClick(activity, ad, new GameInfo("Star News", "app-7"), "page");
        assertOpened(1);
        assertEquals(1, server.awaitHits("/monitor/click", 1, 2000).size());
        JSONObject card = events(server, "ad_interaction", 1).get(0);
        assertEquals("game_info_card", card.getString("click_area"));
        assertEquals("app-7", card.getString("app_id"));

        // Skipped 1.5 s into the 5 s countdown: 3500 ms remain, reported as 4 seconds.
        tracker.trackSkip(ad, "game");
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // Six more seconds pass without "end", so the skip stopped the countdown before it ran
        // out.
        assertEquals(List.of("click", "skip"), calls);
        JSONObject skip = events(server, "d4e8e867", 1).get(0);
        assertEquals(4, skip.getInt("remaining_seconds"));
        assertEquals(ad.trackId, skip.getString("track_id"));
        JSONObject action = events(server, "ad_action", 1).get(0);
        assertEquals("skip", action.getString("action"));
        assertEquals("game", action.getString("splash_type"));
    }
}
