package com.tapsdk.tapad;

import java.util.ArrayList;

/**
 * Animatable float value that creates the float animation for its keyframes.
 */
public final class FloatKeyframeAnimation extends BaseAnimatableValue<Float, Float> {

    /**
     * With no keyframes, this wraps the static value 0f.
     */
    public FloatKeyframeAnimation() {
        super(0f);
    }

    public FloatKeyframeAnimation(
            ArrayList keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        // Each call returns a new FloatAnimation over the same keyframe list.
        return new FloatAnimation(keyframes);
    }
}
