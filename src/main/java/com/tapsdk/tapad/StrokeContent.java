/*
 * Passes each animated property of the LayerData to animate(), which it inherits from
 * AnimationContent, once at construction. This covers transform, shape, fill and stroke colour,
 * text style and blur, along with each dash animation.
 */
package com.tapsdk.tapad;

/** Gradient stroke of a LayerData on a layer: colours, opacity, end points, width and dashes. */
public final class StrokeContent extends AnimationContent {
    public final AnimDrawable drawable;
    public final LayerData data;

    public StrokeContent(AnimDrawable drawable, BaseLayer layer, LayerData data) {
        super(layer);
        this.drawable = drawable;
        this.data = data;
        animate(data.transform);
        animate(data.shape);
        animate(data.fillColor);
        animate(data.strokeColor);
        animate(data.textStyle);
        // The effects list may be null; in that case no dash animation is passed on.
        if (data.effects != null) {
            for (FloatKeyframeAnimation dash : data.effects) {
                animate(dash);
            }
        }
        animate(data.blur);
    }
}
