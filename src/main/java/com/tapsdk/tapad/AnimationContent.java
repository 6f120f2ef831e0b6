/*
 * Base for content that animates parts of a layer; subclasses call animate once for each value
 * they need.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;

/**
 * What a content model gives one layer: the animations of the model's values, registered with
 * the layer so that its progress drives them and their changes redraw it.
 */
public abstract class AnimationContent {
    public final BaseLayer layer;
    public final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();

    protected AnimationContent(BaseLayer layer) {
        this.layer = layer;
    }

    /** Animation of one value, added to the layer; null for a missing value. */
    protected final <K, A> BaseKeyframeAnimation<K, A> animate(AnimatedValue<K, A> value) {
        // An optional value gives null, so callers must check the result.
        if (value == null) {
            return null;
        }
        BaseKeyframeAnimation<K, A> animation = value.createAnimation();
        animation.addUpdateListener(layer);
        layer.addAnimation(animation);
        // Also kept here, so the content can reach its own animations apart from the layer's full
        // list.
        animations.add(animation);
        return animation;
    }
}
