/*
 * Waits for the feed video container to attach to a window, then on a later pass of the view's
 * message queue asks the owning TapFeedAdImpl to show its overlay in that container. Nothing is
 * shown if an overlay dialog already exists, or if no activity is found or it is finishing.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.internal.feed.views.FeedAdVideoView;

/**
 * 视频容器挂载到 window 后，在下一帧执行 startPlayback
 */
public final class FeedVideoAttachListener implements View.OnAttachStateChangeListener {

    public final TapFeedAdImpl owner;
    public final ViewGroup container;

    public FeedVideoAttachListener(TapFeedAdImpl owner, FeedAdVideoView container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        v.post(() -> startPlayback(container));
        // The listener removes itself after the first attach, so playback is scheduled once per
        // registration.
        container.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    private void startPlayback(ViewGroup container) {
        if (owner.overlayDialog != null) {
            return;
        }
        Activity activityContext = ActivityUtils.findActivity(owner.contextRef.get());
        if (activityContext != null && !activityContext.isFinishing()) {
            owner.showOverlayInGroup(activityContext, container);
        }
    }
}
