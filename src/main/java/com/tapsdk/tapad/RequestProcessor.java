package com.tapsdk.tapad;

/**
 * Content model: makes the content it gives one layer of a drawable.
 */
public interface RequestProcessor {

    /**
     * Builds the content for the layer
     *
     * @param drawable drawable the layer belongs to
     * @return content bound to the layer
     */
    AnimationContent process(AnimDrawable drawable, BaseLayer layer);
}
