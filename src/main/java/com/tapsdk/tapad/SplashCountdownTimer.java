/*
 * Countdown for the splash show time with a 1000 ms tick. It publishes the time left and runs an
 * optional action at the end; release stops it and drops that action.
 */
package com.tapsdk.tapad;

import android.os.CountDownTimer;

/** Counts the splash ad's show time down on the main looper, then runs its finish action. */
public final class SplashCountdownTimer extends CountDownTimer {
    /**
     * Starts at the full time, moves down with each tick, and is set to 0 at finish. Volatile, so
     * other threads can read it.
     */
    public volatile long remainingMillis;
    private Runnable finishAction;

    public SplashCountdownTimer(long millis, Runnable finishAction) {
        // The second argument is the tick interval of 1000 ms.
        super(millis, 1000);
        this.remainingMillis = millis;
        this.finishAction = finishAction;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        remainingMillis = 0;
        // release sets the action to null, so finishing after a release runs nothing.
        if (finishAction != null) {
            finishAction.run();
        }
    }

    public void stop() {
        // Unlike release, this keeps the finish action.
        cancel();
    }

    /** Stops counting and drops the finish action. */
    public void release() {
        cancel();
        finishAction = null;
    }
}
