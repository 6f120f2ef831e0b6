/*
 * Drives the reward ad's portrait, landscape and float banners, and the reward player's callbacks,
 * inside Robolectric host activities. The ads come from bids against a local AdServerStub that
 * FeedAdTest.serverWithLargeApk starts. Each test bids for space 1001 or 2002 and binds the
 * returned AdInfo to a banner or host. It then clicks views and checks text, visibility, started
 * intents, server hits and the strings collected in calls. setUp resets the static
 * download-notification singleton's registered flag, because static state outlives a single test;
 * tearDown stops the server.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tapsdk.tapad.internal.ui.views.banner.NewRewardLandscapeBannerView;
import com.tapsdk.tapad.internal.ui.views.banner.NewRewardPortraitBannerView;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.TagDetail;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Landscape_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Portrait_Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

// The reward banners (portrait, landscape, float) and the reward player's callbacks, on the stand-in's ads.
@RunWith(RobolectricTestRunner.class)
public class RewardBannerTest {
    private AdServerStub server;
    /**
     * Holds "adFormat adClickType" strings or event class names. The tests compare it as a whole
     * list, so both the order and the number of reports matter.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = FeedAdTest.serverWithLargeApk();
        // The INSTANCE singleton lives for the whole JVM, so its flag is cleared by hand before
        // each test.
        DownloadNotificationManager.InstanceHolder.INSTANCE.registered = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AdInfo ad(long space) throws Exception {
        return FeedAdTest.bid(server, space);
    }

    /**
     * A missing id or a non-TextView fails the test with an exception rather than an assertion
     * message.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Stub_Standard_Portrait_Activity portrait(AdInfo ad) {
        // The ad travels as a Parcelable extra under "extra_ad_info"; setup() runs the activity
        // through create, start and resume before the banner is read.
        return Robolectric.buildActivity(Stub_Standard_Portrait_Activity.class,
                new Intent().putExtra("extra_ad_info", (android.os.Parcelable) ad)).setup().get();
    }

    @Test
    public void portraitBannerShowsTheAppAndFollowsItsDownload() throws Exception {
        AdInfo ad = ad(1001);
        Stub_Standard_Portrait_Activity activity = portrait(ad);
        NewRewardPortraitBannerView banner = activity.portraitBannerView;
        // The tracker is swapped in after setup, so only reports from this test's clicks land in
        // calls.
        banner.eventTracker = event -> calls.add(event.adFormat + " " + event.adClickType);
        assertEquals("Star Racer", text(banner, R.id.portraitTitleTextView));
        // The stand-in serves tags (in place of the score), the logo and the footer links.
        assertFalse(shown(banner, R.id.portraitScoreLinearLayout));
        assertEquals("Racing", ((TextView) banner.tagView.getChildAt(0)).getText().toString());
        assertEquals("版本 1.0", text(banner, R.id.privacyVersionTextView));
        assertEquals("Example Studio", text(banner, R.id.supplierTextView));
        assertEquals("AD", text(banner, R.id.portraitBannerAdLogoTextView));
        assertTrue(shown(banner, R.id.portraitBannerAdLogoImageView));
        assertTrue(shown(banner, R.id.permissionTextView) && shown(banner, R.id.describeTextView));
        // Its trigger (hot area and shake) makes the ad area clickable.
        assertTrue(banner.adsLayout.hasOnClickListeners() && ad.btnInteractionInfo.isEnabled("x_speed_enable"));
        // Without shake the label goes back to the plain text, without the size.
        assertEquals("下载", text(banner, R.id.newPortraitInteractionTextView));
        banner.findViewById(R.id.privacyTextView).performClick();
        // The privacy link opens a URL built from the server base and the bid space id, 1001.
        assertEquals(server.baseUrl() + "/privacy/1001", shadowOf(activity).getNextStartedActivity().getDataString());

        // The button starts the download, pauses it (continue) and resumes it.
        View button = banner.findViewById(R.id.newPortraitInteractionTextView);
        // First click starts the download (state 2); the second pauses it and shows the continue
        // label; the third resumes to state 2.
        button.performClick();
        assertEquals(2, banner.downloadTask.getState());
        button.performClick();
        assertEquals("继续下载", text(banner, R.id.newPortraitInteractionTextView));
        button.performClick();
        assertEquals(2, banner.downloadTask.getState());
        // The download is paused, then forced to state 4 and the button refreshed by hand, so the
        // label for state 4 shows without a real download finishing.
        banner.downloadTask.dispatch(new DownloadManager.PauseAction());
        banner.downloadTask.state = 4;
        banner.updateButtonState();
        assertEquals("立即安装", text(banner, R.id.newPortraitInteractionTextView));
        PackageInfo installed = new PackageInfo();
        installed.packageName = ad.appInfo.packageName;
        // Registering the ad's package with Robolectric's package manager makes updateButtonState
        // see the app as installed and switch the label again.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        banner.updateButtonState();
        assertEquals("立即打开", text(banner, R.id.newPortraitInteractionTextView));
        // The privacy click and three button clicks yield exactly one tracker report, with click
        // type 0.
        assertEquals(List.of("portrait_banner 0"), calls);
        assertTrue(activity.finishWhenScreenOff);
    }

    @Test
    public void landscapeBannerShowsTagsAndOpensTheAdFromItsArea() throws Exception {
        AdInfo ad = ad(2002);
        TagDetail tag = new TagDetail();
        tag.text = "Free";
        ad.highlightTags.add(tag);
        // The hot-area trigger style makes the whole ad area clickable, which the area click below
        // relies on.
        ad.btnInteractionInfo.triggerStyle = TriggerStyle.TriggerStyle_hot_area.getValue();
        ad.logoInfo.logoText = "AD";
        Stub_Standard_Landscape_Activity activity = Robolectric.buildActivity(Stub_Standard_Landscape_Activity.class).setup().get();
        NewRewardLandscapeBannerView banner = new NewRewardLandscapeBannerView(activity, null);
        activity.setContentView(banner);
        // Builds the landscape banner by hand and binds it directly, without an ad extra on the
        // host activity.
        banner.bindAd(activity, ad, new DownloadManager(activity, null), event -> calls.add(event.adFormat + " " + event.adClickType));
        assertEquals("Star News", text(banner, R.id.landscapeTitleTextView));
        assertEquals("Open", text(banner, R.id.landscapeInteractionTextView));
        assertEquals("跳转后，广告继续计时", text(banner, R.id.newLandscapeSquareBannerInteractionHintTextView));
        assertEquals("AD", text(banner, R.id.landscapeBannerAdLogoTextView));
        assertFalse(shown(banner, R.id.landscapeScoreLinearLayout));
        assertFalse(shown(banner, R.id.bannerFooterRelativeLayout));
        assertEquals("Free", ((TextView) banner.tagView.getChildAt(0)).getText().toString());

        String landing = server.baseUrl() + "/landing/2002";
        banner.findViewById(R.id.landscapeAdsMasterLinearLayout).performClick();
        assertEquals(landing, shadowOf(activity).getNextStartedActivity().getDataString());
        banner.findViewById(R.id.landscapeInteractionTextView).performClick();
        assertEquals(landing, shadowOf(activity).getNextStartedActivity().getDataString());
        // The area click reports click type 1 and the button click type 0; both open the same
        // landing URL.
        assertEquals(List.of("landscape_banner 1", "landscape_banner 0"), calls);
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off receiver runs only once the main looper is drained, and only then is the
        // host finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatBannerSitsAtTheBottomAndCloses() throws Exception {
        AdInfo ad = ad(1001);
        Stub_Standard_Landscape_Activity activity = Robolectric.buildActivity(Stub_Standard_Landscape_Activity.class).setup().get();
        // show() commits a dialog fragment, so the looper must be idled before floatDialog and its
        // views are read.
        FloatBannerAdImpl floatAd = new FloatBannerAdImpl(ad);
        floatAd.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        FloatBannerDialogFragment dialog = floatAd.floatDialog;
        assertNull(dialog.landscapeBanner);
        // Only the vertical bits of the gravity are compared, so any horizontal gravity is
        // allowed.
        assertEquals(Gravity.BOTTOM, dialog.portraitBanner.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals("Star Racer", text(dialog.portraitBanner, R.id.portraitTitleTextView));
        dialog.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // Closing clears floatDialog to null, so the same FloatBannerAdImpl can show again below.
        assertNull(floatAd.floatDialog);

        // Switching the qualifiers to landscape makes the next show() build only the landscape
        // banner.
        RuntimeEnvironment.setQualifiers("+land");
        floatAd.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = floatAd.floatDialog;
        assertNull(dialog.portraitBanner);
        assertEquals("Star Racer", text(dialog.landscapeBanner, R.id.landscapeTitleTextView));
        Dialog window = dialog.getDialog();
        // The back key dismisses the dialog just as the close button does.
        window.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void playerEventsDriveTheBarBannerAndPopup() throws Exception {
        // The stand-in serves space 1001 with a reward popup.
        AdInfo ad = ad(1001);
        Stub_Standard_Portrait_Activity activity = portrait(ad);
        // The dispatcher is a process-wide singleton, so the listener is unregistered before the
        // test ends; only PlayCompletedEvent is expected, so start, progress and pause post
        // nothing.
        EventDispatcher.Listener events = event -> calls.add(event.getClass().getSimpleName());
        EventDispatcher.getInstance().register(events);
        RewardPlayerListener player = new RewardPlayerListener(activity, ad);
        player.onPlayStarted();
        assertTrue(activity.progressBar.isIndeterminate());
        // After onProgressUpdate(45) the bar holds 45 and the paused controls are visible.
        player.onProgressUpdate(45);
        assertEquals(45, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.pausedButtonLayout.getVisibility());

        // The first pause hides the banner's button and offers the reward popup, once.
        player.onPlayPaused();
        // The popup is added through a fragment transaction that commits only when the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(activity.portraitBannerView, R.id.newPortraitInteractionFrameLayout));
        assertEquals("下载", activity.pausedButtonLayout.interactionTextView.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("reward_popup").isAdded());

        // Completion restores the banner's button and hides both the progress bar and the paused
        // controls.
        player.onPlayCompleted();
        assertTrue(shown(activity.portraitBannerView, R.id.newPortraitInteractionFrameLayout));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.pausedButtonLayout.getVisibility());
        // Without a banner a pause still updates the bar and the controls.
        activity.portraitBannerView = null;
        // With portraitBannerView null, the pause must skip the banner and still show the paused
        // controls.
        player.onPlayPaused();
        assertEquals(View.VISIBLE, activity.pausedButtonLayout.getVisibility());
        EventDispatcher.getInstance().unregister(events);
        assertEquals(List.of("PlayCompletedEvent"), calls);
    }

    @Test
    public void portraitHostPlaysTheVideoReportsClicksAndHostsThePopup() throws Exception {
        AdInfo ad = ad(2002);
        ad.rewardPopupObject = new RewardConfig();
        ad.rewardPopupObject.style = 1;
        ad.materialInfo.videoUrl = server.baseUrl() + "/files/ad.mp4";
        // Gives ShadowMediaPlayer a 10000 ms duration for this URL, so the video can prepare and
        // play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.materialInfo.videoUrl), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ActivityController<Stub_Standard_Portrait_Activity> host = Robolectric.buildActivity(Stub_Standard_Portrait_Activity.class,
                new Intent().putExtra("extra_ad_info", (android.os.Parcelable) ad)).setup();
        Stub_Standard_Portrait_Activity activity = host.get();
        // Two seconds of a ten-second video gives progress 2000 / 10000 × 100 = 20.
        idle(2000);
        assertTrue(activity.player.isPlaying());
        assertEquals(20, activity.progressBar.getProgress());

        // A banner click opens the ad and reaches its click monitor.
        String landing = server.baseUrl() + "/landing/2002";
        activity.findViewById(R.id.newPortraitInteractionTextView).performClick();
        assertEquals(landing, shadowOf(activity).getNextStartedActivity().getDataString());
        // Waits up to 5 s for the click monitor hit the banner click sends.
        assertEquals(1, server.awaitHits("/monitor/click", 1, 5000).size());

        // Leaving pauses the video, shows the paused controls and offers the popup, which keeps it paused.
        host.pause();
        idle(0);
        assertFalse(activity.player.isPlaying());
        assertEquals(View.VISIBLE, activity.pausedButtonLayout.getVisibility());
        RewardPopupFragment popup = (RewardPopupFragment) activity.getSupportFragmentManager().findFragmentByTag("reward_popup");
        assertEquals(2, popup.elapsedMs / 1000);
        // Resuming the host does not restart the video while the popup is up.
        host.resume();
        assertFalse(activity.player.isPlaying());

        // The popup's task opens the ad as the banner does; when the popup ends the video goes on to its end.
        popup.rootView.findViewById(R.id.tapad_reward_popup_btn).performClick();
        assertEquals(landing, shadowOf(activity).getNextStartedActivity().getDataString());
        // The popup's click sends a second click monitor hit, so the count is now 2.
        assertEquals(2, server.awaitHits("/monitor/click", 2, 5000).size());
        // Three seconds later the popup has gone and the video plays again.
        idle(3000);
        assertFalse(popup.isAdded());
        assertTrue(activity.player.isPlaying());
        // The remaining 8 s carries the video from 2 s to its 10 s end, after which the completion
        // banner's click components show.
        idle(8000);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.completeBannerView.clickComponentsLayout.getVisibility());
    }

    @Test
    public void bannersInflateInEitherStyleAndTheLandscapeHostShowsItsAd() throws Exception {
        AdInfo ad = ad(2002);
        Stub_Standard_Landscape_Activity activity = Robolectric.buildActivity(Stub_Standard_Landscape_Activity.class,
                new Intent().putExtra("extra_ad_info", (android.os.Parcelable) ad)).setup().get();
        assertEquals("Star News", text(activity.getWindow().getDecorView(), R.id.landscapeTitleTextView));
        NewRewardPortraitBannerView portrait = new NewRewardPortraitBannerView(activity,
                Robolectric.buildAttributeSet().addAttribute(com.example.star_management_sim.R.attr.tapad_ui_style, "1").build());
        NewRewardLandscapeBannerView landscape = new NewRewardLandscapeBannerView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(1, portrait.uiStyle);
        assertEquals(1, landscape.uiStyle);
        // bindAd must accept a null event tracker.
        portrait.bindAd(activity, ad, new DownloadManager(activity, null), null);
        landscape.bindAd(activity, ad, new DownloadManager(activity, null), null);
        assertEquals("Open", text(portrait, R.id.newPortraitInteractionTextView));
        assertEquals("Open", text(landscape, R.id.landscapeInteractionTextView));
    }

    private static void idle(long millis) {
        // Advances the main looper's clock, running every post that falls due within the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
