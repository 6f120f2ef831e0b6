/*
 * Holds a parsed animation's bounds, frame range and frame rate, with layers and precompositions
 * filled in after construction; the lists and map are mutable and handed out directly, not copied.
 */
package com.tapsdk.tapad;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A parsed animation: its layers, the precompositions they refer to, size and frame range. */
public final class Composition {
    public final Rect bounds;
    public final float startFrame;
    public final float endFrame;
    public final float frameRate;
    public final List<LayerModel> layers = new ArrayList<>();
    public final Map<String, List<LayerModel>> precomps = new HashMap<>();

    public Composition(Rect bounds, float startFrame, float endFrame, float frameRate) {
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
    }

    public List<LayerModel> getLayers() {
        return layers;
    }

    /** Length in milliseconds. */
    public float getDuration() {
        // The frame count divided by frames per second, times 1000: frames 0..60 at 30 fps give
        // 2000 ms. Because this is float division, a frameRate of 0 gives infinity or NaN rather
        // than throwing.
        return (endFrame - startFrame) / frameRate * 1000f;
    }
}
