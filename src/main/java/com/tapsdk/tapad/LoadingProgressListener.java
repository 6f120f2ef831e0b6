/*
 * On the end of the loading page's animation, runs the ready check again unless the page is
 * already completing.
 */
package com.tapsdk.tapad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tapsdk.tapad.internal.ui.views.playable.PlayableLoadingPageView;

/**
 * When the loading page's run to 90% ends, checks again whether the page may finish to 100%
 * (unless it is already finishing).
 */
public final class LoadingProgressListener extends AnimatorListenerAdapter {
    public final PlayableLoadingPageView view;

    public LoadingProgressListener(PlayableLoadingPageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Skips the check while completing, so the ready notification is not repeated.
        if (!view.completing) {
            PlayableLoadingPageView.notifyReadyStateChanged(view);
        }
    }
}
