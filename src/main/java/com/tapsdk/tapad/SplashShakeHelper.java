/*
 * Starts shake detection for a splash ad. start checks the ad's button interaction info, builds a
 * detector whose callback is a ShakeClickListener, and records in shakeActive whether any sensor
 * is listening. inForeground starts true and is only set by the host.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drives the shake detector of a splash ad: start listens for a shake when the ad's button
 * interaction supports it, and the shake is reported and routed by ShakeClickListener. The splash's
 * host sets inForeground as the app comes and goes.
 */
public final class SplashShakeHelper {
    /**
     * Kept for the host. Not read within this class.
     */
    public Listener listener;
    public final AtomicBoolean shakeActive = new AtomicBoolean();
    public final AtomicBoolean inForeground = new AtomicBoolean(true);
    /**
     * Replaced on each successful pass through start; null until then.
     */
    public ShakeDetector shakeDetector;

    public SplashShakeHelper(Listener listener) {
        this.listener = listener;
    }

    public void start(Context context, AdInfo adInfo) {
        // A second start while active does nothing, and neither does an ad whose interaction info
        // does not support shaking.
        if (shakeActive.get() || !ShakeUtils.supportsShake(adInfo.btnInteractionInfo)) {
            return;
        }
        shakeDetector = new ShakeDetector(context, adInfo.btnInteractionInfo, new ShakeClickListener(this, adInfo));
        // Stays false when no sensor could be registered, so a later start can try again.
        shakeActive.set(shakeDetector.start());
    }

    /** The splash ad's side of a shake; a SplashShakeCallback. */
    public interface Listener {
    }
}
