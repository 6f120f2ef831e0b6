/*
 * Makes the banner visible both when its animation starts and when it ends, so it ends up shown
 * even if it starts hidden. Cancel and repeat are ignored, so a cancelled animation keeps the
 * visibility set at its start.
 */
package com.tapsdk.tapad;

import android.animation.Animator;
import android.view.View;

/**
 * Keeps the notification banner shown while it slides in.
 */
public final class NotificationAnimatorListener implements Animator.AnimatorListener {
    public final View view;

    public NotificationAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
