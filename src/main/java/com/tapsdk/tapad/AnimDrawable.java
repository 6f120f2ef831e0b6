/*
 * Adapts an animated composition to Android's Drawable contract. Android calls draw, the intrinsic
 * size getters and setAlpha. The layer tree under root does the real drawing, and its layers
 * invalidate this drawable when their animated values change.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Drawable that renders a Composition: a root precomposition layer of the composition's size
 * holds its layers; setProgress moves them, draw scales the composition to the drawable's bounds.
 */
public final class AnimDrawable extends Drawable {
    public final Composition composition;
    public final CompositeContent root;
    public final Matrix matrix = new Matrix();
    public int alpha = 255;

    public AnimDrawable(Composition composition) {
        this.composition = composition;
        LayerModel rootModel = new LayerModel(composition, -1, LayerModel.LayerType.PRE_COMP);
        rootModel.width = composition.bounds.width();
        rootModel.height = composition.bounds.height();
        root = new CompositeContent(this, rootModel, composition.getLayers(), composition);
    }

    public void setProgress(float progress) {
        root.setProgress(progress);
    }

    @Override
    public void draw(Canvas canvas) {
        // Width and height scale separately, so the picture stretches to fill the bounds. E.g. a
        // 200x100 composition in 400x300 bounds scales by 2 and 3, then shifts to the bounds'
        // top-left.
        matrix.setScale(getBounds().width() / (float) composition.bounds.width(),
                getBounds().height() / (float) composition.bounds.height());
        matrix.postTranslate(getBounds().left, getBounds().top);
        root.draw(canvas, matrix, alpha);
    }

    @Override
    public int getIntrinsicWidth() {
        return composition.bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return composition.bounds.height();
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha is kept and handed to the whole tree on the next draw; invalidateSelf asks for
        // that redraw.
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
