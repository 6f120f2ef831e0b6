/*
 * Shows RewardPopupFragment on a bare FragmentActivity for each popup style and checks its text,
 * visible containers, countdowns and listener callbacks. show() fills a PopupAdInfo and a
 * RewardConfig with fixed numbers: 15 s browse, 2 s close delay, 3 s give-up, 5 s turntable and
 * 12000 ms already elapsed. It records every callback in calls and idles the looper so the
 * fragment is attached before assertions. A fresh AdServerStub serves image requests through the
 * tapad.image_base_url system property, which is cleared after each test.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import adserver.AdServerStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The reward popup, styles 1 to 5: layouts and copy, countdowns, the notification banner, task results.
@RunWith(RobolectricTestRunner.class)
public class RewardPopupTest {
    /**
     * Built per test instance, so each test gets its own activity and fragment manager.
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final List<String> calls = new ArrayList<>();
    private AdServerStub server;

    @Before
    public void pointImagesAtStandIn() throws Exception {
        server = AdServerStub.start(0);
        System.setProperty("tapad.image_base_url", server.baseUrl());
    }

    @After
    public void stopStandIn() {
        // The property is process-wide, so clearing it keeps the server address out of later
        // tests.
        System.clearProperty("tapad.image_base_url");
        server.stop();
    }

    private RewardPopupFragment show(int style, int closeMode, NotificationConfig notification) {
        RewardPopupFragment popup = new RewardPopupFragment();
        popup.adInfo = new PopupAdInfo();
        popup.adInfo.title = "Star Racer";
        popup.adInfo.description = "A small racing game";
        popup.rewardTag = "coins";
        popup.elapsedMs = 12000;
        // A style of 0 leaves popupConfig null, which is the no-config case tested below.
        if (style > 0) {
            popup.popupConfig = new RewardConfig();
            popup.popupConfig.style = style;
            popup.popupConfig.browseSeconds = 15;
            popup.popupConfig.closeMode = closeMode;
            popup.popupConfig.closeDelaySeconds = 2;
            popup.popupConfig.giveUpSeconds = 3;
            popup.popupConfig.turntableSeconds = 5;
            popup.popupConfig.notification = notification;
        }
        popup.listener = new RewardPopupFragment.RewardPopupListener() {
            public void onStarted() { calls.add("started"); }
            public void onPopupShown() { calls.add("shown"); }
            public void onTaskResult(int taskStatus) { calls.add("result " + taskStatus); }
            public void onRetry() { calls.add("retry"); }
            public void onCountdownEnd() { calls.add("countdown end"); }
            public void onDismissed() { calls.add("dismissed"); }
        };
        popup.show(host.get().getSupportFragmentManager(), "popup");
        // Runs the pending commit from show(), so rootView exists when the helper returns.
        idle(0);
        return popup;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(RewardPopupFragment popup, int id) {
        return ((TextView) popup.rootView.findViewById(id)).getText().toString();
    }

    private static boolean shown(RewardPopupFragment popup, int id) {
        return popup.rootView.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachStyleShowsItsLayoutAndCopy() {
        // Expected first and second lines of copy per style; style 5 has no remind text at all.
        String[][] expected = {
                {"去浏览15秒免看此广告", "可提前18秒领奖"},
                {"15 秒更快拿奖励", "直接点击并浏览广告详情 15 秒即可获得奖励～"},
                {"去浏览 15 秒", "可提前18秒领奖"},
                {"去体验15秒立即领奖", "30 秒后可获得奖励"},
                {"", "去体验 15 秒可立即领奖"}};
        for (int style = 1; style <= 5; style++) {
            RewardPopupFragment popup = show(style, 0, null);
            assertEquals("Star Racer", text(popup, R.id.tapad_reward_pop_up_title));
            assertEquals(expected[style - 1][0], text(popup, R.id.tapad_reward_popup_remind_txt));
            // The second line lives in a different view per style: remind_desc for 2, the timing
            // text for 4 and 5, the tip for 1 and 3.
            String second = style == 2 ? text(popup, R.id.tapad_reward_popup_remind_desc)
                    : style >= 4 ? text(popup, R.id.dirichlet_popup_reward_timing_txt) : text(popup, R.id.tapad_reward_popup_tip);
            assertEquals(expected[style - 1][1], second);
            // Styles 1 to 3 run the give-up countdown; 4 has the turntable's own, 5 none.
            assertEquals(style <= 3, shown(popup, R.id.tapad_close_give_up_delay_container));
            // The turntable container exists only in style 4's layout; in the other styles
            // findViewById returns null.
            assertEquals(style == 4, popup.rootView.findViewById(R.id.tapad_reward_turntable_container) != null);
            popup.dismiss();
            // The dismissal is committed before the next style is shown on the same fragment
            // manager.
            idle(0);
        }
        assertEquals(5, calls.stream().filter("started"::equals).count());
        // A style out of range, or no config at all, closes the popup at once (onStart still runs).
        calls.clear();
        show(6, 0, null);
        show(0, 0, null);
        // "dismissed" comes before "started" for both calls, so an unusable config closes the
        // popup before onStart's callback fires.
        assertEquals(List.of("dismissed", "started", "dismissed", "started"), calls);
    }

    @Test
    public void closeAndGiveUpCountdowns() {
        // closeMode 1 hides the close text until closeDelaySeconds (2 s) pass; 2100 ms is just
        // past that.
        RewardPopupFragment closable = show(1, 1, null);
        assertFalse(shown(closable, R.id.tapad_close_choice_delay_txt));
        idle(2100);
        assertTrue(shown(closable, R.id.tapad_close_choice_delay_txt));
        closable.rootView.findViewById(R.id.tapad_close_choice_delay_txt).performClick();
        idle(0);
        assertFalse(closable.isAdded());

        // Style 3 runs the give-up countdown; idling 3100 ms, past giveUpSeconds of 3, closes it
        // on its own.
        RewardPopupFragment giveUp = show(3, 0, null);
        assertEquals("00:02 秒后自动放弃", text(giveUp, R.id.tapad_close_give_up_delay_time_txt));
        idle(3100);
        assertFalse(giveUp.isAdded());
        assertEquals(List.of("started", "dismissed", "started", "dismissed"), calls);
    }

    @Test
    public void notificationSlidesInAndHides() throws Exception {
        NotificationConfig notification = new NotificationConfig();
        notification.slideDuration = 300;
        notification.hideDelay = 400;
        RewardPopupFragment popup = show(2, 0, notification);
        View banner = popup.rootView.findViewById(R.id.tapad_reward_popup_notification_container);
        assertTrue(banner.getVisibility() == View.VISIBLE);
        assertEquals("Star Racer", text(popup, R.id.tapad_reward_popup_notification_title));
        idle(400);
        // After 400 ms, past the 300 ms slide, the banner's top margin has reached 46 dp.
        assertEquals(DisplayUtils.dpToPx(46f), ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).topMargin);
        // The hide is waited for in real time, sleeping 20 ms and draining the looper up to 100
        // times (about 2 s), rather than by advancing the looper clock.
        for (int i = 0; i < 100 && banner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void taskResultRetryAndReward() {
        RewardPopupFragment popup = show(1, 0, null);
        // The button starts the browse task; coming back early fails it.
        popup.rootView.findViewById(R.id.tapad_reward_popup_btn).performClick();
        // Clicking the button marks the task started and shows the close text.
        assertTrue(popup.completed.get());
        assertTrue(shown(popup, R.id.tapad_close_choice_delay_txt));
        // A pause and resume right after starting counts as coming back early: completed flips to
        // false and the retry copy shows.
        host.pause().resume();
        assertFalse(popup.completed.get());
        assertEquals("再试一次", text(popup, R.id.tapad_reward_popup_btn));
        assertEquals("再体验 12 秒可立即领奖", text(popup, R.id.dirichlet_popup_reward_timing_txt));
        // finishTask completes once; with the reward shown, coming back shows the reward copy.
        popup.finishTask();
        // resultShown is set by hand, so the next resume takes the reward-copy branch.
        popup.resultShown = true;
        host.pause().resume();
        assertEquals("奖励已获得", text(popup, R.id.dirichlet_popup_reward_timing_txt));
        assertEquals("返回继续体验", text(popup, R.id.tapad_reward_popup_btn));
        // Left alone after the task, the popup closes when the browse time has run out.
        popup.rootView.findViewById(R.id.tapad_reward_popup_btn).performClick();
        idle(0);
        // The first popup logs four entries: started, the result, retry and dismissed.
        assertEquals(List.of("started", "result 0", "retry", "dismissed"), calls);
        RewardPopupFragment second = show(3, 0, null);
        second.finishTask();
        // Idles just past 12 s; the second popup's entries begin at index 4 with "started", so the
        // countdown end and dismissal are at indexes 5 and 6.
        idle(12100);
        assertFalse(second.isAdded());
        assertEquals(List.of("countdown end", "dismissed"), calls.subList(5, 7));
    }
}
