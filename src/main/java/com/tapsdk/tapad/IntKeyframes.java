package com.tapsdk.tapad;

import java.util.ArrayList;

public final class IntKeyframes extends BaseKeyframes<Integer, Integer> {

    public IntKeyframes(ArrayList keyframes) {
        super(keyframes);
    }

    @Override
    public final KeyframeSource<Integer, Integer> createSource() {
        return new IntKeyframeSource(this.keyframes);
    }
}
