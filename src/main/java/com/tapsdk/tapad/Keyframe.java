/*
 * Holds one keyframe's values, progress span and easing for the animations that interpolate over
 * it.
 */
package com.tapsdk.tapad;

import android.view.animation.Interpolator;

/**
 * One keyframe: the value goes from startValue to endValue while the progress runs from
 * startProgress to endProgress, eased by the interpolator (linear when null).
 */
public final class Keyframe<T> {
    public final T startValue;
    /**
     * May be null; the animations above then hold startValue.
     */
    public final T endValue;
    /**
     * Progress fractions; the static-value constructor spans 0 to 1.
     */
    public final float startProgress;
    public final float endProgress;
    public final Interpolator interpolator;

    /** A static value that holds over the whole animation. */
    public Keyframe(T value) {
        this(value, value, 0f, 1f, null);
    }

    public Keyframe(T startValue, T endValue, float startProgress, float endProgress, Interpolator interpolator) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
        this.interpolator = interpolator;
    }
}
