/*
 * Drives a playable ad's reward countdown through a CountDownTimer and a listener. start() begins
 * the count, the timer's finish grants the reward, and finish() or cancel() stop it; flags make
 * the reward and the end each happen at most once.
 */
package com.tapsdk.tapad;

import android.os.CountDownTimer;

/**
 * Counts a playable ad's reward time down while the game is played: every second it reports the
 * time left, at 0 it grants the reward (once) and, in mode 3 (END), ends the playable. Modes: 1
 * DEFAULT, 2 SKIPPABLE (the close button skips to the end card), 3 END (see PlayModeNames).
 */
public final class PlayableRewardController {
    public final int mode;
    private final long rewardMillis;
    private final Listener listener;
    private CountDownTimer timer;
    private boolean rewarded;
    private boolean finished;

    public PlayableRewardController(int mode, long rewardMillis, Listener listener) {
        this.mode = mode;
        this.rewardMillis = rewardMillis;
        this.listener = listener;
    }

    public void start() {
        // The full time is reported at once, so the display is right before the first tick.
        listener.onCountdown(rewardMillis);
        // The first argument is the total and the second the tick interval. With 15000 ms, the
        // listener gets 15000 now, then roughly one value per second, then 0.
        timer = new CountDownTimer(rewardMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // An explicit 0 is sent because the last tick can come before the count reaches
                // zero.
                listener.onCountdown(0);
                if (!rewarded) {
                    rewarded = true;
                    listener.onRewardGranted();
                }
                // Only mode 3 ends the playable by itself; other modes wait for a finish() call.
                if (mode == 3) {
                    finish();
                }
            }
        }.start();
    }

    /** Ends the playable once: the countdown stops and the end card takes its place. */
    public void finish() {
        // A second finish() returns here, so onPlayableFinished fires at most once.
        if (finished) {
            return;
        }
        finished = true;
        // The timer stops before the listener hears, so no countdown follows the end.
        cancel();
        listener.onPlayableFinished();
    }

    /**
     * Before start() this does nothing. It sets no flag, so finish() still works after a cancel.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface Listener {
        void onRewardGranted();

        void onPlayableFinished();

        void onCountdown(long remainingMillis);
    }
}
