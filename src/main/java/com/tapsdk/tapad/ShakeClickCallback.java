/*
 * Adapter that turns both a detected shake and a tap on the shake capsule into one splash click
 * report. Both paths end in the tracker's trackShakeClick with the same activity and ad.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.internal.ui.views.shake.ShakeMotionView;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * A shake of the splash ad, or a tap on its shake capsule (ShakeMotionView): the click is
 * reported and routed by SplashAdTracker.trackShakeClick.
 */
public class ShakeClickCallback implements InteractionTrigger.Callback, ShakeMotionView.ShakeMotionClickListener {
    public final SplashAdTracker tracker;
    public final Activity activity;
    public final AdInfo adInfo;

    public ShakeClickCallback(SplashAdTracker tracker, Activity activity, AdInfo adInfo) {
        this.tracker = tracker;
        this.activity = activity;
        this.adInfo = adInfo;
    }

    /**
     * Both entry points reach the tracker only through this method.
     */
    public void onClick() {
        tracker.trackShakeClick(activity, adInfo);
    }

    public void onShakeMotionClick() {
        // A tap on the capsule takes the same route as a detected shake.
        onClick();
    }
}
