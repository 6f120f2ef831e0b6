/*
 * Animates gradient colour stops by blending each stop separately. The animation it creates
 * produces a new array for each value it returns.
 */
package com.tapsdk.tapad;

import java.util.List;

/**
 * Animatable gradient colours (ARGB per stop). Stops are blended pairwise with
 * ColorUtils.lerpColor; the start keyframe's stop count is kept.
 */
public final class GradientValue extends BaseAnimatableValue<int[], int[]> {
    public GradientValue(List<Keyframe<int[]>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<int[], int[]> createAnimation() {
        return new KeyframeAnimation<int[]>(keyframes) {
            @Override
            public int[] getValue(Keyframe<int[]> keyframe, float t) {
                int[] a = keyframe.startValue;
                // A null end value means the stops blend toward themselves.
                int[] b = keyframe.endValue == null ? a : keyframe.endValue;
                // The output length follows the start keyframe.
                int[] out = new int[a.length];
                for (int i = 0; i < a.length; i++) {
                    // Example: a start with 3 stops and an end with 2 makes stop 2 blend toward
                    // its own start colour.
                    out[i] = ColorUtils.lerpColor(t, a[i], i < b.length ? b[i] : a[i]);
                }
                return out;
            }
        };
    }
}
