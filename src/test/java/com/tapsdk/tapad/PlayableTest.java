/*
 * Tests drive PlayableLoadingPageView and Stub_Playable_Portrait_Activity with ads bid from the
 * local AdServerStub. They step animations and countdowns by advancing the paused main looper's
 * clock with idle. The loading page's minimum time runs on a real thread, so that part also sleeps
 * in real time. The playable helper starts the activity with a reward request of 10 "coins" and
 * logs each reward into calls. It also completes the loading page itself, so each activity test
 * begins at the countdown.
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
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import com.tapsdk.tapad.internal.ui.views.playable.PlayableLoadingPageView;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableWebView;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Playable_Portrait_Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The playable ad: its loading page, and its activity's countdown, reward and end card.
@RunWith(RobolectricTestRunner.class)
public class PlayableTest {
    private AdServerStub server;
    private AdInfo ad;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdServerStub.start(0);
        // Space 2002 provides the ad for both tests. Its incentive time is cut to 3 s so that the
        // reward countdown ends within a few idled seconds.
        ad = FeedAdTest.bid(server, 2002);
        ad.incentiveTime = 3;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due, so
        // timed posts run without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void loadingPageRunsTo90WaitsForReadyAndTheMinimumTimeThenFinishes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayableLoadingPageView page = new PlayableLoadingPageView(activity, 0);
        boolean[] sound = {true};
        page.bindAdInfo(ad, activity, new PlayableLoadingPageView.PlayableLoadingListener() {
            public boolean isSoundOn() { return sound[0]; }
            public void toggleSound() { sound[0] = !sound[0]; }
            public void onSkipClicked() { calls.add("skip"); }
            public void onLoadingComplete() { calls.add("complete"); }
        });
        assertEquals("试玩 3 秒后可获得奖励", page.countDownTextView.getText().toString());
        // The icon is identified by the resource it was created from, and one click swaps the off
        // icon for the on icon.
        assertEquals(R.drawable.tapad_ic_sound_off, shadowOf(page.soundImageView.getDrawable()).getCreatedFromResId());
        page.soundImageView.performClick();
        assertEquals(R.drawable.tapad_ic_sound_on, shadowOf(page.soundImageView.getDrawable()).getCreatedFromResId());
        // The skip click is recorded at once, which puts "skip" ahead of "complete".
        page.skipTextView.performClick();

        idle(1300);
        // After 1.3 s the bar holds at 90, and as the next check shows, it stays there after
        // readiness until the minimum time has passed.
        assertEquals(90, page.loadingProgressBar.getProgress());
        page.adReady = true;
        PlayableLoadingPageView.notifyReadyStateChanged(page);
        idle(1000);
        assertEquals(90, page.loadingProgressBar.getProgress());
        // The minimum time (2.5 s) runs on a real thread.
        for (int i = 0; i < 60 && !page.timeoutElapsed; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once readiness and the minimum time both hold, 800 ms of idling takes the bar to 100 and
        // calls onLoadingComplete once.
        idle(800);
        assertEquals(100, page.loadingProgressBar.getProgress());
        assertEquals(List.of("skip", "complete"), calls);
        // Completion shuts down the page's background executor.
        assertTrue(page.backgroundExecutor.isShutdown());

        // Bound again after completing, here to an ad without app info, the page runs once more.
        ad.appInfo = null;
        // A null listener is accepted. Only adReady is set here, without a ready notice, and the
        // page still reaches 100.
        page.bindAdInfo(ad, activity, null);
        page.adReady = true;
        OaidTest.await(() -> page.timeoutElapsed, 6000);
        idle(800);
        assertEquals(100, page.loadingProgressBar.getProgress());

        // Without a listener the page still binds; release stops it before the minimum time. The
        // stand-in's space 1001 serves its own incentive time.
        PlayableLoadingPageView quiet = new PlayableLoadingPageView(activity, 1);
        quiet.bindAdInfo(FeedAdTest.bid(server, 1001), activity, null);
        assertEquals("试玩 15 秒后可获得奖励", quiet.countDownTextView.getText().toString());
        quiet.soundImageView.performClick();
        quiet.release();
        // release clears the animator and shuts the executor down, after which a ready notice no
        // longer starts completing.
        assertNull(quiet.progressAnimator);
        assertTrue(quiet.backgroundExecutor.isShutdown());
        quiet.adReady = true;
        PlayableLoadingPageView.notifyReadyStateChanged(quiet);
        assertFalse(quiet.completing);
    }

    private Stub_Playable_Portrait_Activity playable(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Stub_Playable_Portrait_Activity.class)
                .putExtra(Stub_Playable_Portrait_Activity.EXTRA_AD_INFO, (Parcelable) ad)
                .putExtra(Stub_Playable_Portrait_Activity.EXTRA_AD_REQUEST, new AdRequest(10, "coins"))
                .putExtra(Stub_Playable_Portrait_Activity.EXTRA_PLAYABLE_URL, server.baseUrl() + "/files/game.html")
                .putExtra(Stub_Playable_Portrait_Activity.EXTRA_PLAY_MODE, mode);
        Stub_Playable_Portrait_Activity activity =
                Robolectric.buildActivity(Stub_Playable_Portrait_Activity.class, intent).setup().get();
        // The reward listener is replaced after setup so that each reward lands in calls as "name
        // amount".
        activity.rewardListener = (amount, name) -> calls.add(name + " " + amount);
        // Calling onLoadingComplete directly skips the loading page's timed run.
        activity.loadingPage.listener.onLoadingComplete();
        return activity;
    }

    @Test
    public void playableCountsDownRewardsOnceAndEndsOnTheEndCard() {
        Stub_Playable_Portrait_Activity activity = playable(1);
        assertEquals(View.GONE, activity.loadingPage.getVisibility());
        assertEquals("试玩 3 秒后可获得奖励", activity.tipText.getText().toString());
        assertEquals(View.GONE, activity.closeButton.getVisibility());
        // Each idled second lowers the count by one, so 3 has become 2 after 1.1 s.
        idle(1100);
        assertEquals("试玩 2 秒后可获得奖励", activity.tipText.getText().toString());
        // By 6.1 s the 3 s countdown is long over. The single "coins 10" shows the reward fired
        // only once despite the extra time, and the button now closes the activity.
        idle(5000);
        assertEquals("奖励已获得", activity.tipText.getText().toString());
        assertEquals(List.of("coins 10"), calls);
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        assertEquals(View.GONE, activity.countdownView.getVisibility());
        assertEquals("关闭", activity.closeButton.getText().toString());
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());

        // Kept in a local so the destroy can be checked after the activity nulls its own field.
        PlayableWebView web = activity.webView;
        activity.mraid.superHtmlGameEnd();
        assertEquals(View.VISIBLE, activity.endCardContainer.getVisibility());
        assertEquals(View.GONE, activity.playableContainer.getVisibility());
        assertEquals(View.GONE, activity.topBar.getVisibility());
        assertNull(activity.webView);
        assertTrue(shadowOf(web).wasDestroyCalled());
        // A second end leaves the torn-down web view alone.
        new PlayableAdStateListener(activity, new AdRequest(10, "coins"), ad).onPlayableFinished();
        activity.endCardView.interactionTextView.performClick();
        // The end card's interaction button opens the ad's landing page, which is /landing/2002 on
        // the server.
        assertEquals(server.baseUrl() + "/landing/2002", shadowOf(activity).getNextStartedActivity().getDataString());

        // Mode 2: the button skips to the end card before the reward.
        Stub_Playable_Portrait_Activity skippable = playable(2);
        assertEquals("跳过", skippable.closeButton.getText().toString());
        // In mode 2 the button jumps straight to the end card. The list still holds only the first
        // activity's "coins 10" after 5 s, so skipping gives no reward.
        skippable.closeButton.performClick();
        assertEquals(View.VISIBLE, skippable.endCardContainer.getVisibility());
        idle(5000);
        assertEquals(List.of("coins 10"), calls);
        // A render failure finishes the activity once the posted work has run, hence the short
        // idle.
        skippable.mraid.onRenderFail();
        idle(10);
        assertTrue(skippable.isFinishing());
    }
}
