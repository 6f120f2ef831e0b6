/*
 * Content for one stroke spec on a layer. The constructor hands each of the spec's animatable
 * properties to the inherited animate helper and keeps none of the returned animations.
 */
package com.tapsdk.tapad;

/** Solid stroke of a RenderSpec on a layer: colour, opacity, width and dashes. */
public final class RenderSpecContent extends AnimationContent {
    public final AnimDrawable drawable;
    public final RenderSpec spec;

    public RenderSpecContent(AnimDrawable drawable, BaseLayer layer, RenderSpec spec) {
        super(layer);
        this.drawable = drawable;
        this.spec = spec;
        animate(spec.interpolator);
        animate(spec.shape);
        animate(spec.endValue);
        // Only keyframes may be null here; the spec's other properties are passed to animate as
        // they are.
        if (spec.keyframes != null) {
            // Each dash entry gets its own animation, in list order.
            for (FloatKeyframeAnimation dash : spec.keyframes) {
                animate(dash);
            }
        }
        animate(spec.from);
    }
}
