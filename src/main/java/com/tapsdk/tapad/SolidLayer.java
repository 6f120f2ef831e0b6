/*
 * Draws a layer as a rectangle of one colour. computeBounds maps the solid size through
 * boundsMatrix. drawContent builds the same rectangle as a path, transforms it by the parent
 * matrix, and fills it with the colour's alpha scaled by the parent alpha.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/** Layer filled with one colour over its solid width and height. */
public final class SolidLayer extends BaseLayer {
    /**
     * Reused by computeBounds so each bounds query needs no new RectF.
     */
    public final RectF rect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SolidLayer(AnimDrawable drawable, LayerModel layerModel) {
        super(drawable, layerModel);
    }

    @Override
    public void computeBounds(RectF outBounds, Matrix parentMatrix) {
        super.computeBounds(outBounds, parentMatrix);
        // Starts in layer-local coordinates at the origin.
        rect.set(0, 0, layerModel.solidWidth, layerModel.solidHeight);
        boundsMatrix.mapRect(rect);
        // Replaces whatever the super call wrote into outBounds.
        outBounds.set(rect);
    }

    @Override
    public void drawContent(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        paint.setColor(layerModel.solidColor);
        // setAlpha overrides the alpha that setColor set. For example, colour alpha 128 with
        // parent alpha 255 gives 128, and colour alpha 255 with parent alpha 128 gives 128.
        paint.setAlpha(Math.round(parentAlpha * (layerModel.solidColor >>> 24) / 255f));
        Path path = new Path();
        path.addRect(0, 0, layerModel.solidWidth, layerModel.solidHeight, Path.Direction.CW);
        // The path is moved by the matrix, so the canvas itself stays untransformed.
        path.transform(parentMatrix);
        canvas.drawPath(path, paint);
    }
}
