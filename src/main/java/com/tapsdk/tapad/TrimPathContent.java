/*
 * Describes a trim-path modifier as a type plus start, end and offset float animations. When
 * processed, it produces a TrimPathRenderer for the given layer.
 */
package com.tapsdk.tapad;

public final class TrimPathContent implements RequestProcessor {

    public final int type;
    public final FloatKeyframeAnimation start;
    public final FloatKeyframeAnimation end;
    public final FloatKeyframeAnimation offset;

    public TrimPathContent(String name, int type,
                           FloatKeyframeAnimation start,
                           FloatKeyframeAnimation end,
                           FloatKeyframeAnimation offset) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public int getType() {
        return type;
    }


    public FloatKeyframeAnimation getOffset() {
        return offset;
    }

    public FloatKeyframeAnimation getEnd() {
        return end;
    }

    public FloatKeyframeAnimation getStart() {
        return start;
    }

    @Override
    public AnimationContent process(AnimDrawable drawable, BaseLayer layer) {
        // Each call creates a new renderer, bound to the given layer and to this shared
        // description.
        return new TrimPathRenderer(layer, this);
    }

    @Override
    public String toString() {
        // Prints the three animations' own toString output and leaves out type.
        return "Trim Path: {start: " + start + ", end: " + end + ", offset: " + offset + "}";
    }
}
