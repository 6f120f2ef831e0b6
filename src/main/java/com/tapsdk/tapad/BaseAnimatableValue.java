/*
 * Stores a property's keyframe list and leaves building its animation to subclasses.
 */
package com.tapsdk.tapad;

import java.util.Collections;
import java.util.List;

/** Keyframes of one property, and the factory of its animation. */
public abstract class BaseAnimatableValue<V, O> implements AnimatedValue<V, O> {
    public final List<Keyframe<V>> keyframes;

    public BaseAnimatableValue(V value) {
        // A constant becomes one immutable keyframe, which getValue then always picks.
        this(Collections.singletonList(new Keyframe<>(value)));
    }

    public BaseAnimatableValue(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public abstract BaseKeyframeAnimation<V, O> createAnimation();
}
