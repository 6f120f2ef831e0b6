/*
 * Run by a Timer, it cancels the owner's vibrator when one is set; with a null vibrator the task
 * does nothing.
 */
package com.tapsdk.tapad;

import java.util.TimerTask;

/**
 * Ends the notification banner's vibration after its duration.
 */
public final class VibrateTask extends TimerTask {
    public final RewardPopupFragment owner;

    public VibrateTask(RewardPopupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        if (owner.vibrator != null) {
            owner.vibrator.cancel();
        }
    }
}
