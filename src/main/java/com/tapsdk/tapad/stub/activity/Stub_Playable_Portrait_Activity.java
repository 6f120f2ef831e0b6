/*
 * onCreate ends a launch that lacks the ad or the request. Otherwise it stacks every view in one
 * FrameLayout, with later children drawn over earlier ones: the game's video and web view, the top
 * bar, the hidden tip row, the hidden end card, and the loading page above everything. The MRAID
 * bridge is bound before the game URL loads. The reward controller is built in onCreate but starts
 * only when the loading page completes. Game callbacks are moved to the UI thread, and onDestroy
 * tears down the controller, web view and video surface.
 */
package com.tapsdk.tapad.stub.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.ActionRunnable;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.AdRouter;
import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.GameEventListener;
import com.tapsdk.tapad.H5MraidEventTracker;
import com.tapsdk.tapad.MainThreadHandler;
import com.tapsdk.tapad.MraidInterface;
import com.tapsdk.tapad.PlayableAdStateListener;
import com.tapsdk.tapad.PlayableRewardController;
import com.tapsdk.tapad.StringUtils;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableCompleteView;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableLoadingPageView;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableVideoView;
import com.tapsdk.tapad.internal.ui.views.playable.PlayableWebView;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The playable (H5 mini-game) ad's activity. The loading page shows until the game reports ready;
 * then the game runs in a web view with its MRAID bridge while the reward counts down
 * (PlayableRewardController, shown by PlayableAdStateListener), and the end card follows when the
 * game ends. Started with the ad (EXTRA_AD_INFO), the request (EXTRA_AD_REQUEST), the game's URL
 * (EXTRA_PLAYABLE_URL) and the play mode (EXTRA_PLAY_MODE: 1 default, 2 skippable, 3 end).
 */
public class Stub_Playable_Portrait_Activity extends Activity implements GameEventListener {
    public static final String EXTRA_AD_INFO = "extra_ad_info";
    public static final String EXTRA_AD_REQUEST = "extra_ad_request";
    public static final String EXTRA_PLAYABLE_URL = "extra_playable_url";
    public static final String EXTRA_PLAY_MODE = "extra_play_mode";

    public RewardListener rewardListener;
    public AdInfo adInfo;
    public DownloadManager downloadManager;
    public PlayableLoadingPageView loadingPage;
    public FrameLayout playableContainer;
    public PlayableVideoView videoView;
    public PlayableWebView webView;
    public MraidInterface mraid;
    public LinearLayout topBar;
    public View countdownView;
    public TextView closeButton;
    public LinearLayout tipContainer;
    public TextView tipText;
    public FrameLayout endCardContainer;
    public PlayableCompleteView endCardView;
    /** The end card's ui style: 0 stacks it, as this portrait activity shows it. */
    public int endCardParams;
    public View.OnClickListener endCardListener;
    public PlayableRewardController rewardController;
    /**
     * Starts true and is flipped only by the loading page's toggleSound.
     */
    public boolean soundOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If either extra is missing, the activity finishes before any view or bridge exists.
        // rewardController, webView and videoView then stay null, which onDestroy's null checks
        // cover.
        adInfo = intent.getParcelableExtra(EXTRA_AD_INFO);
        AdRequest request = (AdRequest) intent.getSerializableExtra(EXTRA_AD_REQUEST);
        if (adInfo == null || request == null) {
            finish();
            return;
        }
        // This single instance serves both the end card listener and onInstall.
        downloadManager = new DownloadManager(this, null);
        FrameLayout root = new FrameLayout(this);
        playableContainer = new FrameLayout(this);
        videoView = new PlayableVideoView(this);
        playableContainer.addView(videoView, match());
        webView = new PlayableWebView(this);
        // Added after the video view, the web view draws the game over any video playing behind
        // it.
        playableContainer.addView(webView, match());
        root.addView(playableContainer, match());

        topBar = new LinearLayout(this);
        topBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        countdownView = new ProgressBar(this);
        topBar.addView(countdownView);
        closeButton = new TextView(this);
        closeButton.setPadding(24, 12, 24, 12);
        topBar.addView(closeButton);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, its own height, pinned to the
        // top.
        root.addView(topBar, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        tipContainer = new LinearLayout(this);
        tipContainer.setGravity(Gravity.CENTER);
        tipContainer.setVisibility(View.GONE);
        tipText = new TextView(this);
        tipContainer.addView(tipText);
        root.addView(tipContainer, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        endCardContainer = new FrameLayout(this);
        endCardContainer.setVisibility(View.GONE);
        endCardView = new PlayableCompleteView(this);
        endCardContainer.addView(endCardView, match());
        root.addView(endCardContainer, match());
        // Added last, the loading page covers every other child until onLoadingComplete hides it.
        loadingPage = new PlayableLoadingPageView(this, 0);
        root.addView(loadingPage, match());
        setContentView(root);

        // The bridge is attached before loadUrl because WebView exposes an added JavaScript
        // interface only from the next page load; attaching it later would leave the game without
        // it.
        mraid = new MraidInterface(this, webView);
        // The request id is null when the ad carries no trackBackData.
        mraid.eventTracker = new H5MraidEventTracker(
                adInfo.trackBackData == null ? null : adInfo.trackBackData.requestId, adInfo.trackId, null);
        mraid.gameListener = this;
        webView.addJavascriptInterface(mraid, PlayableWebView.BRIDGE_NAME);
        if (adInfo.materialInfo != null && StringUtils.isNotEmpty(adInfo.materialInfo.videoUrl)) {
            videoView.play(adInfo.materialInfo.videoUrl);
        }
        webView.loadUrl(intent.getStringExtra(EXTRA_PLAYABLE_URL));

        // incentiveTime is in seconds and becomes milliseconds as a long, so 30 gives 30000. A
        // missing play-mode extra means mode 1.
        rewardController = new PlayableRewardController(intent.getIntExtra(EXTRA_PLAY_MODE, 1),
                adInfo.incentiveTime * 1000L, new PlayableAdStateListener(this, request, adInfo));
        // Mode 2 can skip to the end card from the start; the others show the button once rewarded.
        closeButton.setVisibility(rewardController.mode == 2 ? View.VISIBLE : View.GONE);
        // In mode 2 the button ends the reward through rewardController.finish rather than
        // closing; in other modes it closes the activity outright.
        closeButton.setOnClickListener(v -> {
            if (rewardController.mode == 2) {
                rewardController.finish();
            } else {
                finish();
            }
        });
        // Uses the same click routing and download manager as onInstall.
        endCardListener = v -> AdRouter.routeClick(this, false, adInfo, downloadManager);
        loadingPage.bindAdInfo(adInfo, this, new PlayableLoadingPageView.PlayableLoadingListener() {
            public boolean isSoundOn() {
                return soundOn;
            }

            public void toggleSound() {
                // Flips the flag, then mutes or unmutes the whole music stream, not only this ad's
                // audio; flags 0 shows no volume UI.
                soundOn = !soundOn;
                ((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        soundOn ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE, 0);
            }

            public void onSkipClicked() {
                finish();
            }

            // The reward countdown starts only here, when the loading page goes away, so loading
            // time never counts toward the reward.
            public void onLoadingComplete() {
                loadingPage.setVisibility(View.GONE);
                rewardController.start();
            }
        });
    }

    private static FrameLayout.LayoutParams match() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    // The game's calls come on the bridge's thread; the views change on the UI thread.

    @Override
    public void onGameReady() {
        // The flag is set before the notify call, so the loading page already reads ready when it
        // is told of the change.
        runOnUiThread(() -> {
            loadingPage.adReady = true;
            PlayableLoadingPageView.notifyReadyStateChanged(loadingPage);
        });
    }

    @Override
    public void onGameEnd() {
        // The game ending finishes the reward the same way the mode 2 close button does.
        runOnUiThread(() -> rewardController.finish());
    }

    /** The game cannot show: the activity closes on the UI thread (Closer). */
    @Override
    public void onRenderFail() {
        // Handler.post always queues the close, even when called on the main thread, whereas
        // runOnUiThread would run it at once there.
        MainThreadHandler.getInstance().handler.post(new ActionRunnable(16, new Closer(), this));
    }

    @Override
    public void onInstall() {
        runOnUiThread(() -> AdRouter.routeClick(this, false, adInfo, downloadManager));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null controller means onCreate ran to the end, so loadingPage exists as well;
        // cancel stops the countdown before the views are released.
        if (rewardController != null) {
            rewardController.cancel();
            loadingPage.release();
        }
        if (webView != null) {
            // prepareDestroy runs before destroy. The field is then nulled, so a later call cannot
            // reach a destroyed WebView.
            webView.prepareDestroy();
            webView.destroy();
            webView = null;
        }
        // videoView exists whenever onCreate got past the extra check, but its surface view may
        // still be null.
        if (videoView != null && videoView.surfaceView != null) {
            videoView.surfaceView.release();
        }
    }

    /** The app's side of the reward. */
    public interface RewardListener {
        void onRewardVerify(int rewardAmount, String rewardName);
    }

    /** Closes the playable ad's activity later (ActionRunnable kind 16). */
    public static final class Closer {
        public static void close(Closer closer, Activity activity) {
            activity.finish();
        }
    }
}
