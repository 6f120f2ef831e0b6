/*
 * Applies a playable reward controller's events to the portrait playable activity it was created
 * for. A granted reward is forwarded with the request's amount and name. Finishing the playable
 * switches to the end card and tears down the video surface and the web view, and each countdown
 * tick updates the tip text and the close button.
 */
package com.tapsdk.tapad;

import android.annotation.SuppressLint;
import android.view.View;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Playable_Portrait_Activity;

public final class PlayableAdStateListener implements PlayableRewardController.Listener {
  public final Stub_Playable_Portrait_Activity activity;
  public final AdRequest request;
  public final AdInfo info;

  public PlayableAdStateListener(
      Stub_Playable_Portrait_Activity activity,
      AdRequest request,
      AdInfo info) {
    this.activity = activity;
    this.request = request;
    this.info = info;
  }

  @Override
  public void onRewardGranted() {
    if (activity.rewardListener != null) {
      activity.rewardListener.onRewardVerify(request.rewardAmount, request.rewardName);
    }
  }

  @Override
  public void onPlayableFinished() {
    // The end card is bound to the ad before it is made visible, so it has ad data when it
    // appears.
    activity.endCardView.bind(activity, info, activity.endCardParams, activity.endCardListener);
    activity.endCardView.setVisibility(View.VISIBLE);
    activity.topBar.setVisibility(View.GONE);
    activity.endCardContainer.setVisibility(View.VISIBLE);
    activity.playableContainer.setVisibility(View.GONE);
    activity.videoView.setVisibility(View.GONE);
    if (activity.videoView.surfaceView != null) {
      activity.videoView.surfaceView.release();
    }
    if (activity.webView != null) {
      activity.webView.setVisibility(View.GONE);
      activity.webView.stopLoading();
      activity.webView.prepareDestroy();
      activity.webView.clearHistory();
      activity.webView.removeAllViews();
      activity.webView.destroy();
      // Clearing the field makes a repeated finish skip this teardown instead of touching a
      // destroyed WebView.
      activity.webView = null;
    }
  }

  @SuppressLint("DefaultLocale")
  @Override
  public void onCountdown(long remainingMillis) {
    if (remainingMillis > 0) {
      activity.tipContainer.setVisibility(View.VISIBLE);
      // Seconds are rounded up: 2500 ms shows 3 and 1 ms still shows 1, so 0 is never shown while
      // time remains.
      activity.tipText.setText("试玩 " + (int) Math.ceil(remainingMillis / 1000d) + " 秒后可获得奖励");
    } else {
      activity.tipText.setText("奖励已获得");
      // At zero the top bar and close button appear only when a controller exists and its mode is
      // not 3.
      if (activity.rewardController != null && activity.rewardController.mode != 3) {
        activity.topBar.setVisibility(View.VISIBLE);
        activity.closeButton.setVisibility(View.VISIBLE);
        activity.countdownView.setVisibility(View.GONE);
      }
    }
    // Runs on every tick: mode 2 gets the skip text, while any other mode or a missing controller
    // gets the close text.
    if (activity.rewardController != null && activity.rewardController.mode == 2) {
      activity.closeButton.setText(R.string.tapad_btn_skip);
    } else {
      activity.closeButton.setText(R.string.tapad_btn_close);
    }
  }
}
