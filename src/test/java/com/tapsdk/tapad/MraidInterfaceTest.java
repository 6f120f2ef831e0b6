/*
 * Tests call MraidInterface directly, giving each bridge its own freshly set-up activity so that
 * finishing one cannot affect the next. Results are read from four places: Robolectric's
 * started-activity queue, the WebView's last evaluated JavaScript, the listener's call log, and
 * the tracking events the local AdServerStub receives. ApiConstants.MAIN_API_URL is a static, so
 * it is pointed at the server before any bridge is built and restored afterwards.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// The playable page's JavaScript bridge, called as the page would call window.mraid.
@RunWith(RobolectricTestRunner.class)
public class MraidInterfaceTest {
    private AdServerStub server;
    /**
     * Captured when the test instance is created, which happens before setUp replaces the static.
     */
    private final String savedBaseUrl = ApiConstants.MAIN_API_URL;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdServerStub.start(0);
        ApiConstants.MAIN_API_URL = server.baseUrl();
    }

    @After
    public void tearDown() {
        ApiConstants.MAIN_API_URL = savedBaseUrl;
        server.stop();
    }

    private MraidInterface bridge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsReporter.getInstance().init(activity);
        MraidInterface mraid = new MraidInterface(activity, new WebView(activity));
        // The track id set here is the one every recorded api-call event must carry.
        mraid.eventTracker = new H5MraidEventTracker("req-1", "track-1", AdType.InterstitialAd);
        mraid.gameListener = new GameEventListener() {
            // Each callback only appends a name, so the order of the callbacks can be compared as
            // a list.
            public void onGameEnd() { calls.add("end"); }
            public void onGameReady() { calls.add("ready"); }
            public void onRenderFail() { calls.add("fail"); }
            public void onInstall() { calls.add("install"); }
        };
        return mraid;
    }

    private Intent started(MraidInterface mraid) {
        return shadowOf(mraid.activity).getNextStartedActivity();
    }

    @Test
    public void pageCallsOpenPlayAndCloseAndAreTracked() throws Exception {
        MraidInterface mraid = bridge();
        mraid.open("https://example.com/open");
        Intent open = started(mraid);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://example.com/open", open.getDataString());
        // An empty URL starts nothing but is still tracked, while expand with a URL also records
        // an "open". Traced through: six calls give seven events, open, expand, expand, open,
        // playVideo, close, unload.
        mraid.expand("");
        assertNull(started(mraid));
        mraid.expand("https://example.com/expand");
        assertEquals("https://example.com/expand", started(mraid).getDataString());
        mraid.playVideo("https://example.com/v.mp4");
        assertEquals("video/*", started(mraid).getType());
        mraid.onExposureChange(0.5f);
        mraid.onExposureChange(1f);
        assertFalse(mraid.activity.isFinishing());
        mraid.close();
        assertTrue(mraid.activity.isFinishing());
        MraidInterface other = bridge();
        other.unload();
        assertTrue(other.activity.isFinishing());

        List<JSONObject> apiCalls = ShakeAndSplashTest.events(server, "f5bd3c3e", 7);
        List<String> methods = new ArrayList<>();
        for (JSONObject call : apiCalls) {
            methods.add(call.getString("api_method"));
            assertEquals("track-1", call.getString("track_id"));
        }
        assertEquals(List.of("open", "expand", "expand", "open", "playVideo", "close", "unload"), methods);
        // The second exposure event belongs to the 1f change and carries the earlier 0.5 as its
        // previous percentage.
        JSONObject exposure = ShakeAndSplashTest.events(server, "a152f840", 2).get(1);
        assertEquals(1.0, exposure.getDouble("exposed_percentage"), 0);
        assertEquals(0.5, exposure.getDouble("previous_percentage"), 0);
    }

    @Test
    public void exitApiTakesOnlyHttpUrlsAndGameEventsReachTheListener() throws Exception {
        MraidInterface mraid = bridge();
        // Only http and https URLs pass; other schemes and null are refused.
        assertTrue(mraid.googleExitApiValidateExit("http://example.com/a"));
        assertTrue(mraid.googleExitApiValidateExit("https://example.com/a"));
        assertFalse(mraid.googleExitApiValidateExit("javascript:alert(1)"));
        assertFalse(mraid.googleExitApiValidateExit("intent://x"));
        assertFalse(mraid.googleExitApiValidateExit(null));
        // The exit URL is built from MAIN_API_URL, so here it points at the server.
        assertEquals(server.baseUrl() + "/exit", mraid.googleExitApiGetExitUrl());

        mraid.googleExitApiSetExitCallback("game.onExit");
        assertTrue(shadowOf(mraid.webView).getLastEvaluatedJavascript().contains("game.onExit({status: 'callback_set'})"));
        // A name containing a semicolon and parentheses is not put into any script, so the last
        // evaluated script holds no trace of it.
        mraid.googleExitApiSetExitCallback("x;alert(1)");
        assertFalse(shadowOf(mraid.webView).getLastEvaluatedJavascript().contains("alert"));

        // A refused exit URL starts no activity but still finishes the activity.
        mraid.googleExitApiExit("javascript:alert(1)", "done");
        assertNull(started(mraid));
        assertTrue(mraid.activity.isFinishing());
        MraidInterface other = bridge();
        other.googleExitApiExit("https://example.com/exit", "done");
        assertEquals("https://example.com/exit", started(other).getDataString());
        // The second api-call event comes from other's exit and carries the reason that was passed
        // to it.
        assertEquals("done", ShakeAndSplashTest.events(server, "f5bd3c3e", 2).get(1).getString("exit_reason"));

        // Traced against calls: onGameReady and superHtmlGameReady both give "ready", and the two
        // end calls give "end". superHtmlDownload and onInstall both give "install", and
        // onRenderFail gives "fail". onGameClose never reaches the listener and only raises a
        // toast.
        mraid.onGameReady();
        mraid.onGameEnd();
        mraid.superHtmlGameReady();
        mraid.superHtmlGameEnd();
        mraid.superHtmlDownload();
        mraid.onInstall();
        mraid.onRenderFail();
        mraid.onGameClose();
        assertEquals(List.of("ready", "end", "ready", "end", "install", "install", "fail"), calls);
        assertEquals("🚪 监听到游戏关闭调用", ShadowToast.getTextOfLatestToast());
    }
}
