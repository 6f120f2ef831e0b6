/*
 * Core of the layer tree's drawing and animation; subclasses supply drawContent. Each frame's
 * matrix is built from the caller's matrix, then every parent transform from the top down, then
 * the layer's own transform. Alpha is scaled by the layer's opacity. setProgress pushes one
 * progress value into every registered animation and into the matte, and any value change
 * invalidates the owning AnimDrawable. Key paths are matched by name, one depth per nested layer.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every layer: holds its model, drawable, transform and property animations, its matte
 * and its parent. draw() applies the parents' and own transform and opacity, then drawContent,
 * masked by the matte layer when there is one.
 */
public abstract class BaseLayer implements BaseKeyframeAnimation.AnimationListener {
    /**
     * Reused on every draw instead of being allocated; it holds the layer's full matrix for the
     * current frame, while boundsMatrix serves computeBounds so the two never interfere.
     */
    public final Matrix matrix = new Matrix();
    public final Matrix boundsMatrix = new Matrix();
    public final AnimDrawable drawable;
    public final LayerModel layerModel;
    public final LayerTransform transform;
    public final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();
    public BaseLayer matteLayer;
    public BaseLayer parentLayer;

    public BaseLayer(AnimDrawable drawable, LayerModel layerModel) {
        this.drawable = drawable;
        this.layerModel = layerModel;
        this.transform = new LayerTransform(layerModel);
        transform.addAnimationsToLayer(this);
    }

    /** The layer for a model: precompositions and solids; null for kinds not rendered. */
    public static BaseLayer forModel(LayerModel model, AnimDrawable drawable, Composition composition) {
        switch (model.layerType) {
            case PRE_COMP:
                // The precomposition's own layers are looked up by refId in the composition's map.
                return new CompositeContent(drawable, model, composition.precomps.get(model.refId), composition);
            case SOLID:
                return new SolidLayer(drawable, model);
            // Callers must handle null for layer kinds that have no renderer here.
            default:
                return null;
        }
    }

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        // Null animations, such as those for missing values from AnimationContent.animate, are
        // skipped.
        if (animation != null) {
            animations.add(animation);
        }
    }

    public LayerModel getLayerModel() {
        return layerModel;
    }

    public void setMatteLayer(BaseLayer matteLayer) {
        this.matteLayer = matteLayer;
    }

    public void setParentLayer(BaseLayer parentLayer) {
        this.parentLayer = parentLayer;
    }

    /** Parents from the top one down, each applied before the layers under it. */
    public void applyParentTransforms(Matrix m) {
        // E.g. for C under B under A, m becomes parent·A·B; draw then adds C's own transform.
        if (parentLayer != null) {
            parentLayer.applyParentTransforms(m);
            m.preConcat(parentLayer.transform.getMatrix());
        }
    }

    /** Sets outBounds empty and boundsMatrix to the layer's full matrix; subclasses add their bounds. */
    public void computeBounds(RectF outBounds, Matrix parentMatrix) {
        outBounds.set(0, 0, 0, 0);
        boundsMatrix.set(parentMatrix);
        applyParentTransforms(boundsMatrix);
        boundsMatrix.preConcat(transform.getMatrix());
    }

    public void matchKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
        // A name that doesn't match at this depth ends the search for this layer.
        if (!keyPath.matches(layerModel.name, depth)) {
            return;
        }
        KeyPath partial = currentPartialKeyPath.addKey(layerModel.name);
        // A full match records the path; a partial match goes one level deeper through
        // resolveKeyPath.
        if (keyPath.fullyResolvesTo(layerModel.name, depth)) {
            accumulator.add(partial);
        } else {
            resolveKeyPath(keyPath, depth + 1, accumulator, partial);
        }
    }

    /** Layers without sublayers resolve nothing further. */
    public void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
    }

    public abstract void drawContent(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        transform.applyValueCallback(property, callback);
    }

    public void setProgress(float progress) {
        for (int i = 0; i < animations.size(); i++) {
            animations.get(i).setProgress(progress);
        }
        // The matte layer is driven here explicitly, which keeps it in step with the layer it
        // masks.
        if (matteLayer != null) {
            matteLayer.setProgress(progress);
        }
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        matrix.set(parentMatrix);
        applyParentTransforms(matrix);
        // Opacity is a percentage, e.g. parentAlpha 255 at opacity 50 gives round(127.5) = 128.
        int alpha = Math.round(parentAlpha * transform.getOpacity() / 100f);
        matrix.preConcat(transform.getMatrix());
        if (matteLayer == null) {
            drawContent(canvas, matrix, alpha);
            return;
        }
        // The content is kept where the matte is drawn (ADD) or where it is not (INVERT).
        canvas.saveLayer(null, null);
        drawContent(canvas, matrix, alpha);
        Paint mattePaint = new Paint();
        mattePaint.setXfermode(new PorterDuffXfermode(layerModel.matteType == LayerModel.MatteType.INVERT
                ? PorterDuff.Mode.DST_OUT : PorterDuff.Mode.DST_IN));
        // The matte is drawn into a second layer whose transfer mode keeps (DST_IN) or erases
        // (DST_OUT) the content beneath; the inner restore applies it and the outer restore
        // composites the result onto the canvas.
        canvas.saveLayer(null, mattePaint);
        // The matte gets parentMatrix rather than matrix, because its own draw applies its parents
        // and transform again.
        matteLayer.draw(canvas, parentMatrix, alpha);
        canvas.restore();
        canvas.restore();
    }

    @Override
    public void onValueChanged() {
        drawable.invalidateSelf();
    }
}
