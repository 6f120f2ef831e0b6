/*
 * Immutable value holder for one layer's data that, as a RequestProcessor, produces a
 * StrokeContent for itself. Every field is assigned once in the constructor and exposed through a
 * plain getter.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;

/**
 * 图层数据
 */
public final class LayerData implements RequestProcessor {
    public final String name;
    public final int type;
    /**
     * The reference to the caller's ArrayList is stored as passed, so later changes to that list
     * show through getEffects.
     */
    public final List<FloatKeyframeAnimation> effects;
    public final int index;
    public final GradientValue transform;
    public final PointValue fillColor;
    public final PointValue strokeColor;
    public final float strokeWidth;
    public final IntKeyframes shape;
    public final FloatKeyframeAnimation blur;
    public final FloatKeyframeAnimation textStyle;
    public final int width;

    /**
     * Parameter order differs from field declaration order, for instance effects is declared third
     * but passed eleventh, so arguments must follow this signature rather than the field list.
     */
    public LayerData(String name, int type, GradientValue transform, IntKeyframes shape,
                     PointValue fillColor, PointValue strokeColor,
                     FloatKeyframeAnimation textStyle, int width, int index, float strokeWidth,
                     ArrayList<FloatKeyframeAnimation> effects, FloatKeyframeAnimation blur) {
        this.name = name;
        this.type = type;
        this.transform = transform;
        this.shape = shape;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.textStyle = textStyle;
        this.width = width;
        this.index = index;
        this.strokeWidth = strokeWidth;
        this.effects = effects;
        this.blur = blur;
    }

    @Override
    public final AnimationContent process(AnimDrawable composition, BaseLayer callback) {
        return new StrokeContent(composition, callback, this);
    }

    public final FloatKeyframeAnimation getBlur() {
        return blur;
    }

    public final GradientValue getTransform() {
        return transform;
    }


    public final IntKeyframes getShape() {
        return shape;
    }

    public final PointValue getFillColor() {
        return fillColor;
    }

    public final PointValue getStrokeColor() {
        return strokeColor;
    }

    public final FloatKeyframeAnimation getTextStyle() {
        return textStyle;
    }

    public final int getWidth() {
        return width;
    }


    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final List<FloatKeyframeAnimation> getEffects() {
        return effects;
    }

    public final String getName() {
        return name;
    }

    public final int getIndex() {
        return index;
    }

    public final int getType() {
        return type;
    }
}
