/*
 * Holder for two IntKeyframes values and two FloatKeyframeAnimation values. The constructor sets
 * all four, and they are exposed as public final fields.
 */
package com.tapsdk.tapad;

public final class ConfigPair {
    public final IntKeyframes first;
    public final IntKeyframes second;
    public final FloatKeyframeAnimation firstExtra;
    public final FloatKeyframeAnimation secondExtra;

    public ConfigPair(IntKeyframes first, IntKeyframes second, FloatKeyframeAnimation firstExtra, FloatKeyframeAnimation secondExtra) {
        this.first = first;
        this.second = second;
        this.firstExtra = firstExtra;
        this.secondExtra = secondExtra;
    }
}
