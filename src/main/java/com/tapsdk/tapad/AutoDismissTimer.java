/*
 * A one-shot CountDownTimer whose only work is in onFinish; the ticks every second do nothing.
 */
package com.tapsdk.tapad;

import android.os.CountDownTimer;

/**
 * Started when the popup's task is done: when the given time has run out the listener hears
 * onCountdownEnd and the popup closes.
 */
public final class AutoDismissTimer extends CountDownTimer {
    public final RewardPopupFragment fragment;

    public AutoDismissTimer(RewardPopupFragment fragment, long millis) {
        super(millis, 1000L);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (fragment.listener != null) {
            fragment.listener.onCountdownEnd();
        }
        // Dismisses only while the fragment is attached, allowing state loss, because the timer
        // can fire after the fragment's state is saved.
        if (fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
