/*
 * Timer task that hides the owning popup's notification banner and cancels any vibration when it
 * fires. It posts that work to the UI thread because Timer runs tasks on a background thread, and
 * it does nothing if the fragment is no longer added.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.view.View;

import java.util.Objects;
import java.util.TimerTask;

public final class NotificationHideTask extends TimerTask {
    public final RewardPopupFragment owner;

    public NotificationHideTask(RewardPopupFragment fragment) {
        this.owner = fragment;
    }


    private void hideNotificationView() {
        owner.rootView.findViewById(R.id.tapad_reward_popup_notification_container)
                .setVisibility(View.GONE);
        if (owner.vibrator != null) {
            owner.vibrator.cancel();
        }
    }

    @Override
    public void run() {
        if (!owner.isAdded()) {
            return;
        }
        Activity activity = owner.getActivity();
        Objects.requireNonNull(activity).runOnUiThread(() -> hideNotificationView());
    }
}
