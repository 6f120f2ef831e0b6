/*
 * Passes the trim path's start, end and offset through animate(), inherited from AnimationContent,
 * at construction. It keeps the three returned animations as fields for later reads.
 */
package com.tapsdk.tapad;

/** Trim of a layer's paths: start, end and offset animations. */
public final class TrimPathRenderer extends AnimationContent {
    public final TrimPathContent trimPath;
    public final BaseKeyframeAnimation<Float, Float> start;
    public final BaseKeyframeAnimation<Float, Float> end;
    public final BaseKeyframeAnimation<Float, Float> offset;

    public TrimPathRenderer(BaseLayer layer, TrimPathContent trimPath) {
        super(layer);
        this.trimPath = trimPath;
        start = animate(trimPath.start);
        end = animate(trimPath.end);
        offset = animate(trimPath.offset);
    }
}
