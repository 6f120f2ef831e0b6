/*
 * Linear integer interpolation within a keyframe, rounded to the nearest integer.
 */
package com.tapsdk.tapad;

import java.util.List;

/** Integer keyframes, interpolated linearly and rounded. */
public final class IntKeyframeSource extends KeyframeAnimation<Integer> {
    public IntKeyframeSource(List<? extends Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float t) {
        // A null end value holds the start value.
        int end = keyframe.endValue == null ? keyframe.startValue : keyframe.endValue;
        // Example: 0 to 3 at t 0.5 gives 1.5, which Math.round makes 2.
        return Math.round(keyframe.startValue + (end - keyframe.startValue) * t);
    }
}
