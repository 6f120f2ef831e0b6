package com.tapsdk.tapad;

import java.util.List;

/**
 * Keyframe animation whose keyframe type and output value type are the same.
 */
public abstract class KeyframeAnimation<T> extends BaseKeyframeAnimation<T, T> {

    /**
     * The keyframe type and the animated output type are the same T.
     */
    public KeyframeAnimation(List<? extends Keyframe<T>> keyframes) {
        super(keyframes);
    }

}
