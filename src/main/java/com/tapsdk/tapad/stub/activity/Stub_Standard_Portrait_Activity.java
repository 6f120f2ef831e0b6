/*
 * playVideo is the single gate that starts or resumes the video. It is called from onPrepared,
 * onResume and popup dismissal, so play begins when the last of preparation, resume and popup
 * close happens. Pausing, completion, error and destroy each stop the progressTick loop. The flags
 * prepared, videoStarted, videoEnded, hostResumed and popupOpen are the shared state every path
 * reads.
 */
package com.tapsdk.tapad.stub.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.tapsdk.tapad.PopupAdInfo;
import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.EventDispatcher;
import com.tapsdk.tapad.RewardConfig;
import com.tapsdk.tapad.RewardPlayerListener;
import com.tapsdk.tapad.RewardPopupFragment;
import com.tapsdk.tapad.StringUtils;
import com.tapsdk.tapad.TapADTrackerObject;
import com.tapsdk.tapad.internal.ui.views.banner.CompleteBannerView;
import com.tapsdk.tapad.internal.ui.views.banner.NewRewardPortraitBannerView;
import com.tapsdk.tapad.internal.ui.views.banner.PausedButtonLayout;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The portrait reward video's host: the play progress bar with its controls (the paused-button
 * layout), the ad's banner, the banner shown on completion, and the event bus the player's events
 * go to. The ad comes as the "extra_ad_info" extra; its video (materialInfo.videoUrl) plays on a
 * MediaPlayer while the activity is resumed, told to a RewardPlayerListener. The first pause offers
 * the ad's reward popup when it has one; the video goes on when the popup ends. Banner clicks are
 * reported through the ad's click monitors. Once the ad has been clicked the activity closes when
 * the screen goes off.
 */
public class Stub_Standard_Portrait_Activity extends FragmentActivity implements RewardPopupFragment.RewardPopupListener {
    public boolean finishWhenScreenOff;
    public AdInfo adInfo;
    public ProgressBar progressBar;
    public NewRewardPortraitBannerView portraitBannerView;
    public CompleteBannerView completeBannerView;
    public PausedButtonLayout pausedButtonLayout;
    public final EventDispatcher eventBus = EventDispatcher.getInstance();
    public boolean firstPauseHandled;
    public MediaPlayer player;
    public RewardPlayerListener playerListener;
    public boolean prepared;
    public boolean videoStarted;
    /**
     * Once true it stays true, so a finished or failed video never restarts.
     */
    public boolean videoEnded;
    public boolean hostResumed;
    public boolean popupOpen;

    /** Tells the listener the played share (0..100) twice a second while the video plays. */
    public final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            // Math.max guards against a duration of 0. Integer division rounds down: 29999 ms of
            // 60000 gives 49.
            playerListener.onProgressUpdate(player.getCurrentPosition() * 100 / Math.max(player.getDuration(), 1));
            // Reposts itself every 500 ms until a removeCallbacks call stops it.
            progressBar.postDelayed(this, 500);
        }
    };

    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (finishWhenScreenOff) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else, so the unregister in onDestroy always has a matching
        // registration.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Only the horizontal style shows a determinate bar; a max of 100 matches the percent
        // values the tick and updateProgressBar use.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        pausedButtonLayout = new PausedButtonLayout(this);
        portraitBannerView = new NewRewardPortraitBannerView(this, null);
        completeBannerView = new CompleteBannerView(this);
        content.addView(progressBar);
        content.addView(pausedButtonLayout);
        content.addView(portraitBannerView);
        content.addView(completeBannerView);
        setContentView(content);
        // Without the ad the layout still shows, but there is no tracker or video, and player
        // stays null.
        adInfo = getIntent().getParcelableExtra("extra_ad_info");
        if (adInfo != null) {
            TapADTrackerObject tracker = adInfo.tapADTrackerObject = new TapADTrackerObject(adInfo);
            portraitBannerView.bindAd(this, adInfo, new DownloadManager(this, null), event -> tracker.trackClick(event.adClickType));
            if (adInfo.materialInfo != null && StringUtils.isNotEmpty(adInfo.materialInfo.videoUrl)) {
                prepareVideo(adInfo.materialInfo.videoUrl, content);
            }
        }
    }

    private void prepareVideo(String url, LinearLayout content) {
        SurfaceView videoSurface = new SurfaceView(this);
        // Index 0 puts the surface above the progress bar; height 0 with weight 1 gives it all the
        // height the other views leave.
        content.addView(videoSurface, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        playerListener = new RewardPlayerListener(this, adInfo);
        player = new MediaPlayer();
        // The player's display follows the surface's life, and is detached on destroy so the
        // player does not draw to a dead surface.
        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder created) {
                player.setDisplay(created);
            }

            @Override
            public void surfaceChanged(SurfaceHolder changed, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder destroyed) {
                player.setDisplay(null);
            }
        });
        // prepared is set before the call, but playVideo still waits for a resumed host and no
        // open popup.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            playVideo();
        });
        player.setOnCompletionListener(mp -> endVideo(true));
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener and the video ends once, as a failure.
        player.setOnErrorListener((mp, what, extra) -> {
            endVideo(false);
            return true;
        });
        // A bad URL or player state throws here, before any callback, and is treated as a failed
        // play.
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            endVideo(false);
        }
    }

    /**
     * videoEnded blocks every later playVideo, and the tick stops, before the listener hears the
     * outcome.
     */
    private void endVideo(boolean completed) {
        videoEnded = true;
        progressBar.removeCallbacks(progressTick);
        if (completed) {
            playerListener.onPlayCompleted();
        } else {
            playerListener.onPlayError();
        }
    }

    /** Starts the prepared video, or lets it go on, while the activity is resumed and no popup is up. */
    public void playVideo() {
        // prepared is tested first; it is false when no video was set up, so a null player is
        // never touched.
        if (!prepared || videoEnded || !hostResumed || popupOpen || player.isPlaying()) {
            return;
        }
        player.start();
        // videoStarted tells the first start, reported as started, from later ones, reported as
        // resumed.
        if (videoStarted) {
            playerListener.onPlayResumed();
        } else {
            videoStarted = true;
            playerListener.onPlayStarted();
        }
        // The first tick runs right away, then every 500 ms.
        progressBar.post(progressTick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before playVideo, since that gate requires it.
        hostResumed = true;
        playVideo();
    }

    @Override
    protected void onPause() {
        // Cleared first, so a prepare callback arriving while paused cannot start play.
        hostResumed = false;
        // prepared being false also covers a null player when the ad has no video.
        if (prepared && player.isPlaying()) {
            player.pause();
            progressBar.removeCallbacks(progressTick);
            playerListener.onPlayPaused();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        // The tick is removed before release, so it never reads a released player.
        if (player != null) {
            progressBar.removeCallbacks(progressTick);
            player.release();
        }
        super.onDestroy();
    }

    /** fraction 0..1 sets the bar; below 0 the bar runs without a known end. */
    public static void updateProgressBar(Stub_Standard_Portrait_Activity activity, int visibility, float fraction, boolean animate) {
        // For example, fraction 0.456 sets progress 46, while -1 makes the bar indeterminate and
        // leaves the progress value as it was.
        activity.progressBar.setVisibility(visibility);
        activity.progressBar.setIndeterminate(fraction < 0);
        if (fraction >= 0) {
            activity.progressBar.setProgress(Math.round(fraction * 100), animate);
        }
    }

    /** The player's controls show with the progress bar. */
    public static void refreshControls(Stub_Standard_Portrait_Activity activity) {
        if (activity.pausedButtonLayout != null) {
            // Copies the bar's current visibility, so it must run after updateProgressBar to
            // match.
            activity.pausedButtonLayout.setVisibility(activity.progressBar.getVisibility());
        }
    }

    /** Offers the ad's reward popup ("browse the ad to claim early"), when it has one. */
    public void handleFirstPause() {
        // An ad without a reward popup config shows nothing and leaves playback alone.
        RewardConfig config = adInfo == null ? null : adInfo.getRewardPopupObject();
        if (config == null) {
            return;
        }
        RewardPopupFragment popup = new RewardPopupFragment();
        popup.adInfo = new PopupAdInfo();
        // interactionType 1 marks an app download.
        popup.adInfo.isDownload = adInfo.btnInteractionInfo.interactionType == 1;
        popup.adInfo.iconUrl = adInfo.appInfo.iconInfo == null ? null : adInfo.appInfo.iconInfo.imageUrl;
        popup.adInfo.title = adInfo.materialInfo.title;
        popup.adInfo.description = adInfo.materialInfo.description;
        popup.popupConfig = config;
        popup.rewardTag = adInfo.trackId;
        popup.listener = this;
        // The popup gets the current play position in milliseconds, or 0 when there is no video.
        popup.elapsedMs = player == null ? 0 : player.getCurrentPosition();
        // Set before show, so any playVideo call while the popup is up returns early; onDismissed
        // clears it.
        popupOpen = true;
        popup.show(getSupportFragmentManager(), "reward_popup");
    }

    /** The popup's task opens the ad as a banner click does. */
    @Override
    public void onTaskResult(int taskStatus) {
        // taskStatus is not read: every result opens the ad.
        portraitBannerView.performAdClick(0);
    }

    @Override
    public void onDismissed() {
        // Resumes through the same gate, so play still waits if the activity is not resumed.
        popupOpen = false;
        playVideo();
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onPopupShown() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onCountdownEnd() {
    }
}
