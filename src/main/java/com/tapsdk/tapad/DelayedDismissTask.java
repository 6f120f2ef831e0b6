/*
 * A timer task that, when it fires, closes its fragment's dialog on the UI thread, provided the
 * fragment is still attached.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Closes the popup once the turntable has stopped. Runs on the Timer thread and posts the
 * dismissal to the UI thread.
 */
public final class DelayedDismissTask extends TimerTask {
    public final RewardPopupFragment owner;

    public DelayedDismissTask(RewardPopupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        Activity activity = owner.getActivity();
        // This check runs on the timer thread, so a detached fragment or a missing activity ends
        // the task without posting anything.
        if (!owner.isAdded() || activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // The check is repeated on the UI thread because the fragment may be removed between
            // posting and running; dismissAllowingStateLoss does not throw after the state has
            // been saved.
            if (owner.isAdded()) {
                owner.dismissAllowingStateLoss();
            }
        });
    }
}
