/*
 * Builds a layer's animations from its model and turns their current values into a translation and
 * an opacity. A missing property gives no translation and full opacity.
 */
package com.tapsdk.tapad;

import android.graphics.Matrix;
import android.graphics.PointF;

/** A layer's transform: translation by its position and its opacity (0-100). */
public final class LayerTransform {
    public final Matrix matrix = new Matrix();
    public final BaseKeyframeAnimation<PointF, PointF> position;
    public final BaseKeyframeAnimation<Integer, Integer> opacity;

    public LayerTransform(LayerModel model) {
        // Null when the model has no such property.
        position = model.position == null ? null : model.position.createAnimation();
        opacity = model.opacity == null ? null : model.opacity.createAnimation();
    }

    public void addAnimationsToLayer(BaseLayer layer) {
        layer.addAnimation(position);
        layer.addAnimation(opacity);
    }

    public Matrix getMatrix() {
        // Resets and refills the one shared matrix on every call, so a caller must copy it to keep
        // a value.
        matrix.reset();
        if (position != null) {
            PointF p = position.getValue();
            // Example: position (10, 20) gives a pure translation by 10 and 20.
            matrix.preTranslate(p.x, p.y);
        }
        return matrix;
    }

    public int getOpacity() {
        // 100 when opacity is not animated.
        return opacity == null ? 100 : opacity.getValue();
    }

    /** The transform has no property keys of its own yet, so no callback applies here. */
    public <T> boolean applyValueCallback(T property, ValueCallback<T> callback) {
        return false;
    }
}
