package com.tapsdk.tapad.stub.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.tapsdk.tapad.AdInfo2;
import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.EventDispatcher;
import com.tapsdk.tapad.RewardConfig;
import com.tapsdk.tapad.RewardPopupFragment;
import com.tapsdk.tapad.internal.ui.views.banner.CompleteBannerView;
import com.tapsdk.tapad.internal.ui.views.banner.NewRewardPortraitBannerView;
import com.tapsdk.tapad.internal.ui.views.banner.PausedButtonLayout;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The portrait reward video's host: the play progress bar with its controls (the paused-button
 * layout), the ad's banner, the banner shown on completion, and the event bus the player's events
 * go to. The ad comes as the "extra_ad_info" extra. The first pause offers the ad's reward popup
 * when it has one. Once the ad has been clicked the activity closes when the screen goes off.
 */
public class Stub_Standard_Portrait_Activity extends FragmentActivity {
    public boolean finishWhenScreenOff;
    public AdInfo adInfo;
    public ProgressBar progressBar;
    public NewRewardPortraitBannerView portraitBannerView;
    public CompleteBannerView completeBannerView;
    public PausedButtonLayout pausedButtonLayout;
    public final EventDispatcher eventBus = EventDispatcher.getInstance();
    public boolean firstPauseHandled;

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
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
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
        adInfo = getIntent().getParcelableExtra("extra_ad_info");
        if (adInfo != null) {
            portraitBannerView.bindAd(this, adInfo, new DownloadManager(this, null), null);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    /** fraction 0..1 sets the bar; below 0 the bar runs without a known end. */
    public static void updateProgressBar(Stub_Standard_Portrait_Activity activity, int visibility, float fraction, boolean animate) {
        activity.progressBar.setVisibility(visibility);
        activity.progressBar.setIndeterminate(fraction < 0);
        if (fraction >= 0) {
            activity.progressBar.setProgress(Math.round(fraction * 100), animate);
        }
    }

    /** The player's controls show with the progress bar. */
    public static void refreshControls(Stub_Standard_Portrait_Activity activity) {
        if (activity.pausedButtonLayout != null) {
            activity.pausedButtonLayout.setVisibility(activity.progressBar.getVisibility());
        }
    }

    /** Offers the ad's reward popup ("browse the ad to claim early"), when it has one. */
    public void handleFirstPause() {
        RewardConfig config = adInfo == null ? null : adInfo.getRewardPopupObject();
        if (config == null) {
            return;
        }
        RewardPopupFragment popup = new RewardPopupFragment();
        popup.adInfo = new AdInfo2();
        popup.adInfo.isDownload = adInfo.btnInteractionInfo.interactionType == 1;
        popup.adInfo.iconUrl = adInfo.appInfo.iconInfo == null ? null : adInfo.appInfo.iconInfo.imageUrl;
        popup.adInfo.title = adInfo.materialInfo.title;
        popup.adInfo.description = adInfo.materialInfo.description;
        popup.popupConfig = config;
        popup.rewardTag = adInfo.trackId;
        popup.show(getSupportFragmentManager(), "reward_popup");
    }
}
