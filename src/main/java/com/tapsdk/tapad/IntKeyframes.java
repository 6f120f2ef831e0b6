package com.tapsdk.tapad;

import java.util.ArrayList;

public final class IntKeyframes extends BaseAnimatableValue<Integer, Integer> {

    public IntKeyframes(ArrayList keyframes) {
        super(keyframes);
    }

    @Override
    public final BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntKeyframeSource(this.keyframes);
    }
}
