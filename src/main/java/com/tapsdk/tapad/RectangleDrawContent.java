/*
 * Content for one rectangle shape on a layer. The constructor turns the shape's position, size and
 * corner radius into keyframe animations through the inherited animate helper, and keeps them in
 * public fields so their current values can be read.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

/** Rounded rectangle of a RectangleShape on a layer: position, size and corner radius. */
public final class RectangleDrawContent extends AnimationContent {
    public final AnimDrawable drawable;
    public final RectangleShape shape;
    public final BaseKeyframeAnimation<PointF, PointF> position;
    public final BaseKeyframeAnimation<PointF, PointF> size;
    public final BaseKeyframeAnimation<Float, Float> cornerRadius;

    public RectangleDrawContent(AnimDrawable drawable, BaseLayer layer, RectangleShape shape) {
        super(layer);
        this.drawable = drawable;
        this.shape = shape;
        // Each animate call takes one animatable property of the shape and returns the animation
        // it built. All three come from the same shape instance.
        position = animate(shape.position);
        size = animate(shape.size);
        cornerRadius = animate(shape.cornerRadius);
    }
}
