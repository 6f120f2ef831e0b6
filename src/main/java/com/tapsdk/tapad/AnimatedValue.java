package com.tapsdk.tapad;

/** An animatable property: makes the animation of its keyframes. */
public interface AnimatedValue<K, A> {
    /**
     * Each call returns a new keyframe animation for this property.
     */
    BaseKeyframeAnimation<K, A> createAnimation();
}
