/*
 * Linear float interpolation within a single keyframe.
 */
package com.tapsdk.tapad;

import java.util.List;

/** Float keyframes, interpolated linearly. */
public final class FloatAnimation extends KeyframeAnimation<Float> {
    public FloatAnimation(List<? extends Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public Float getValue(Keyframe<Float> keyframe, float t) {
        // A null end value holds the start value across the keyframe.
        float end = keyframe.endValue == null ? keyframe.startValue : keyframe.endValue;
        // Example: start 0, end 10, t 0.25 gives 2.5.
        return keyframe.startValue + (end - keyframe.startValue) * t;
    }
}
