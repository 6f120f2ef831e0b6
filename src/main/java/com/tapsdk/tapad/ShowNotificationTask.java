/*
 * TimerTask that shows the reward popup's notification banner. The fragment is checked on the
 * timer thread before posting and again on the UI thread.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Shows the popup's notification banner after its delay; runs on the Timer thread and posts to
 * the UI thread.
 */
public final class ShowNotificationTask extends TimerTask {
    public final RewardPopupFragment owner;

    public ShowNotificationTask(RewardPopupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        Activity activity = owner.getActivity();
        // A detached fragment or a missing activity means there is nowhere to post, so the task
        // ends.
        if (!owner.isAdded() || activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // Checked again because the fragment can detach between posting and running.
            if (owner.isAdded()) {
                owner.showNotification();
            }
        });
    }
}
