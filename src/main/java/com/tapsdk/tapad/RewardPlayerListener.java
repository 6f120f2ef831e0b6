/*
 * Turns each video player callback into UI updates on the portrait reward activity it holds. These
 * cover the interaction and completion banner areas, the progress bar, the control refresh and the
 * paused-button label. The optional views are null-checked before use, and only onPlayCompleted
 * dispatches an event: a PlayCompletedEvent with the ad, sent on the activity's event bus.
 */
package com.tapsdk.tapad;

import android.view.View;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Portrait_Activity;

public final class RewardPlayerListener implements VideoPlayback.Listener {

    public final Stub_Standard_Portrait_Activity activity;

    public final AdInfo adInfo;

    public RewardPlayerListener(Stub_Standard_Portrait_Activity rewardPortraitVideoActivity, AdInfo adInfo) {
        this.activity = rewardPortraitVideoActivity;
        this.adInfo = adInfo;
    }

    @Override
    public final void onProgressUpdate(final int progress) {
        // The integer progress becomes a fraction, so 45 gives 0.45. Multiplying by 1.0f first
        // avoids integer division, which would give 0.
        Stub_Standard_Portrait_Activity.updateProgressBar(activity, View.VISIBLE, progress * 1.0f / 100, false);
        Stub_Standard_Portrait_Activity.refreshControls(activity);
    }

    @Override
    public final void onPlayCompleted() {
        // Completion shows both banner areas again and hides the progress bar at value 1 before
        // dispatching the event.
        if (activity.portraitBannerView != null) {
            activity.portraitBannerView.interactionFrameLayout.setVisibility(View.VISIBLE);
        }
        if (activity.completeBannerView != null) {
            activity.completeBannerView.clickComponentsLayout.setVisibility(View.VISIBLE);
        }
        Stub_Standard_Portrait_Activity.updateProgressBar(activity, View.GONE, 1, true);
        Stub_Standard_Portrait_Activity.refreshControls(activity);
        activity.eventBus.dispatch(new VideoPlayback.PlayCompletedEvent(adInfo));
        if (activity.pausedButtonLayout != null && activity.portraitBannerView != null) {
            // Copies the banner's current interaction text onto the paused button so both show the
            // same label.
            activity.pausedButtonLayout.setInteractionText(activity.portraitBannerView.getInteractionText());
        }
    }

    @Override
    public final void onPlayResumed() {
        // Resume restores the same visible state as completion but dispatches no event.
        if (activity.portraitBannerView != null) {
            activity.portraitBannerView.interactionFrameLayout.setVisibility(View.VISIBLE);
        }
        if (activity.completeBannerView != null) {
            activity.completeBannerView.clickComponentsLayout.setVisibility(View.VISIBLE);
        }
        Stub_Standard_Portrait_Activity.updateProgressBar(activity, View.GONE, 1, true);
        Stub_Standard_Portrait_Activity.refreshControls(activity);

        if (activity.pausedButtonLayout != null && activity.portraitBannerView != null) {
            activity.pausedButtonLayout.setInteractionText(activity.portraitBannerView.getInteractionText());
        }
    }

    @Override
    public final void onPlayError() {
        if (activity.portraitBannerView != null) {
            activity.portraitBannerView.interactionFrameLayout.setVisibility(View.VISIBLE);
        }
        if (activity.completeBannerView != null) {
            activity.completeBannerView.clickComponentsLayout.setVisibility(View.VISIBLE);
        }
        // On error the progress bar is hidden with value 0 and flag false, where completion uses 1
        // and true.
        Stub_Standard_Portrait_Activity.updateProgressBar(activity, View.GONE, 0, false);
        Stub_Standard_Portrait_Activity.refreshControls(activity);
        if (activity.pausedButtonLayout != null && activity.portraitBannerView != null) {
            activity.pausedButtonLayout.setInteractionText(activity.portraitBannerView.getInteractionText());
        }
    }

    @Override
    public final void onPlayPaused() {
        // Pause hides both banner areas and shows the progress bar with value 0.
        if (activity.portraitBannerView != null) {
            activity.portraitBannerView.interactionFrameLayout.setVisibility(View.GONE);
        }

        if (activity.completeBannerView != null) {
            activity.completeBannerView.clickComponentsLayout.setVisibility(View.GONE);
        }
        Stub_Standard_Portrait_Activity.updateProgressBar(activity, View.VISIBLE, 0, false);
        Stub_Standard_Portrait_Activity.refreshControls(activity);
        // The flag is set before handleFirstPause is called, so only the first pause for this
        // activity reaches it.
        if (!activity.firstPauseHandled) {
            activity.firstPauseHandled = true;
            activity.handleFirstPause();
        }

        if (activity.pausedButtonLayout != null) {
            if (activity.portraitBannerView != null) {
                activity.pausedButtonLayout.setInteractionText(activity.portraitBannerView.getInteractionText());
            }
            // setPausedState(false) runs whenever the paused layout exists, even without a
            // portrait banner.
            activity.pausedButtonLayout.setPausedState(false);
        }

    }

    @Override
    public final void onPlayStarted() {
        if (activity.portraitBannerView != null) {
            activity.portraitBannerView.interactionFrameLayout.setVisibility(View.VISIBLE);
        }
        if (activity.completeBannerView != null) {
            activity.completeBannerView.clickComponentsLayout.setVisibility(View.VISIBLE);
        }

        // Start shows the banners and passes -1 as the progress value with the flag true.
        Stub_Standard_Portrait_Activity.updateProgressBar(activity, View.VISIBLE, -1, true);
        Stub_Standard_Portrait_Activity.refreshControls(activity);

        if (activity.pausedButtonLayout != null && activity.portraitBannerView != null) {
            activity.pausedButtonLayout.setInteractionText(activity.portraitBannerView.getInteractionText());
        }
    }

    @Override
    public final void onPlayReset() {
        // Reset changes no visibility. It only refreshes the controls and resyncs the
        // paused-button label.
        Stub_Standard_Portrait_Activity.refreshControls(activity);
        if (activity.pausedButtonLayout != null && activity.portraitBannerView != null) {
            activity.pausedButtonLayout.setInteractionText(activity.portraitBannerView.getInteractionText());
        }
    }

}
