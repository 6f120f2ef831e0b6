/*
 * Tracks one animation's progress, notifies listeners when it changes and finds the current
 * keyframe; subclasses only interpolate within that keyframe.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;

/**
 * Value of a keyframe list at the current progress. K is the keyframe type, A the value given out.
 */
public abstract class BaseKeyframeAnimation<K, A> {

    /** Told each time the progress, and so the value, changes. */
    public interface AnimationListener {
        void onValueChanged();
    }

    public final List<AnimationListener> listeners = new ArrayList<>(1);
    public final List<? extends Keyframe<K>> keyframes;
    public float progress = 0f;

    public BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setProgress(float progress) {
        // Equal progress skips notification, so a first setProgress(0) notifies nobody, since
        // progress starts at 0.
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    /**
     * The last keyframe starting at or before the progress (the first one before it starts), at
     * its eased local progress clamped to [0, 1].
     */
    public A getValue() {
        // Needs at least one keyframe, sorted by startProgress, because the loop stops at the
        // first keyframe that starts later.
        Keyframe<K> keyframe = keyframes.get(0);
        for (int i = 1; i < keyframes.size() && keyframes.get(i).startProgress <= progress; i++) {
            keyframe = keyframes.get(i);
        }
        float span = keyframe.endProgress - keyframe.startProgress;
        // E.g. progress 0.75 in a keyframe spanning 0.5 to 1.0 gives t = 0.5; a span of zero or
        // less jumps straight to t = 1.
        float t = span <= 0 ? 1f : (progress - keyframe.startProgress) / span;
        t = Math.max(0f, Math.min(1f, t));
        if (keyframe.interpolator != null) {
            // Easing comes after clamping, so the interpolator always receives a value in [0, 1].
            t = keyframe.interpolator.getInterpolation(t);
        }
        return getValue(keyframe, t);
    }

    public abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);
}
