/*
 * A posted Runnable holding one BannerView; run does nothing unless the banner still has content
 * and a window.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * Runs shortly after a pause: the banner's content, visible when the pause came, is shown again
 * and laid out anew with the refreshed state.
 */
public final class BannerVisibilityTask implements Runnable {
    public final BannerView bannerView;

    public BannerVisibilityTask(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void run() {
        View content = bannerView.contentView;
        // A banner that was detached or emptied before the task runs is left as it is.
        if (content != null && bannerView.isAttachedToWindow()) {
            content.setVisibility(View.VISIBLE);
            content.requestLayout();
        }
    }
}
