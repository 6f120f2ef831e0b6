/*
 * Draws a group of animation layers as one layer. It builds child layers from layer models, links
 * mattes and parents, and forwards bounds, key-path lookups, drawing and progress to the children.
 * Progress can first be remapped by a time-remap animation, taken from the layer model or from a
 * TIME_REMAP value callback. It is then scaled by time stretch and shifted by the layer's start
 * frame. The children list is built once in the constructor and used by every later call.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import collection.LongKeyMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CompositeContent extends BaseLayer {
    public final ArrayList<BaseLayer> children = new ArrayList<>();
    public final RectF tempBounds = new RectF();
    public final RectF clipRect = new RectF();
    /**
     * Null when no time remapping applies, in which case setProgress passes the incoming progress
     * through.
     */
    public BaseKeyframeAnimation<Float, Float> timeAnimation;

    public CompositeContent(AnimDrawable lottieDrawable, LayerModel layerModel,
                            List<LayerModel> layerModels, Composition composition) {
        super(lottieDrawable, layerModel);

        FloatKeyframeAnimation timeRemapping = layerModel.getTimeRemapping();
        if (timeRemapping != null) {
            timeAnimation = timeRemapping.createAnimation();
            addAnimation(timeAnimation);
            timeAnimation.addUpdateListener(this);
        } else {
            timeAnimation = null;
        }

        LongKeyMap layerMap =
                new LongKeyMap(composition.getLayers().size());
        BaseLayer mattedLayer = null;
        // Models are walked from last to first, and each kept layer is inserted at index 0, so
        // children keeps model order. When a layer with matte type ordinal 1 or 2 is met, the
        // layer processed next (the one before it in the list) becomes its matte and is not added
        // to children. For models [A, B] where B has such a matte type, A becomes B's matte and
        // children is [B].
        for (int i = layerModels.size() - 1; i >= 0; i--) {
            LayerModel lm = layerModels.get(i);
            BaseLayer layer = BaseLayer.forModel(lm, lottieDrawable, composition);
            // Models that yield no layer are skipped, so they neither join children nor fill a
            // pending matte slot.
            if (layer == null) {
                continue;
            }
            layerMap.put(layer.getLayerModel().getId(), layer);

            if (mattedLayer != null) {
                mattedLayer.setMatteLayer(layer);
                mattedLayer = null;
            } else {
                children.add(0, layer);
                switch (EnumOrdinals.ordinal(lm.getMatteType())) {
                    case 1:
                    case 2:
                        mattedLayer = layer;
                        break;
                }
            }
        }

        for (int i = 0; i < layerMap.size(); i++) {
            // Compact the map before reading a key by index
            if (layerMap.garbage) {
                layerMap.gc();
            }
            BaseLayer layerView = (BaseLayer) layerMap.get(layerMap.keys[i], null);
            if (layerView == null) {
                continue;
            }
            // A layer whose parent id matches none of the built layers keeps no parent.
            BaseLayer parentLayer = (BaseLayer) layerMap.get(layerView.getLayerModel().getParentId(), null);
            if (parentLayer != null) {
                layerView.setParentLayer(parentLayer);
            }
        }
    }

    @Override
    public void computeBounds(RectF outBounds, Matrix parentMatrix) {
        super.computeBounds(outBounds, parentMatrix);
        tempBounds.set(0, 0, 0, 0);
        for (int i = children.size() - 1; i >= 0; i--) {
            BaseLayer layer = children.get(i);
            layer.computeBounds(tempBounds, boundsMatrix);
            // While outBounds is still empty it takes a child's bounds outright; after that, each
            // child only widens it to the union.
            if (outBounds.isEmpty()) {
                outBounds.set(tempBounds);
            } else {
                outBounds.set(
                        Math.min(outBounds.left, tempBounds.left),
                        Math.min(outBounds.top, tempBounds.top),
                        Math.max(outBounds.right, tempBounds.right),
                        Math.max(outBounds.bottom, tempBounds.bottom));
            }
        }
    }

    @Override
    public void resolveKeyPath(
            KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
        for (int i = 0; i < children.size(); i++) {
            BaseLayer layer = children.get(i);
            layer.matchKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
        }
    }

    @Override
    public void drawContent(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        HashSet traceSections = PerfTrace.sections;
        canvas.save();
        clipRect.set(0, 0, layerModel.width, layerModel.height);
        parentMatrix.mapRect(clipRect);
        // Draw children in reverse order, each clipped to the layer bounds.
        for (int i = children.size() - 1; i >= 0; i--) {
            boolean nonEmptyClip = true;
            // An empty clip rectangle, such as zero width or height, skips clipping so children
            // draw unclipped. Otherwise a child is drawn only if the clipped region is non-empty.
            if (!clipRect.isEmpty()) {
                nonEmptyClip = canvas.clipRect(clipRect);
            }
            if (nonEmptyClip) {
                BaseLayer layer = children.get(i);
                layer.draw(canvas, parentMatrix, parentAlpha);
            }
        }
        canvas.restore();
        PerfTrace.endSection();
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        transform.applyValueCallback(property, callback);
        if (property == AnimProperties.TIME_REMAP) {
            // A null callback drops the remapped time so progress passes through unchanged. A
            // non-null callback is wrapped and added to the layer's animations list.
            if (callback == null) {
                timeAnimation = null;
            } else {
                timeAnimation = new ValueCallbackAnimation(callback);
                animations.add(timeAnimation);
            }
        }
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        if (timeAnimation != null) {
            float duration = drawable.composition.getDuration();
            // The product is truncated to a whole number before the division. Example: a remapped
            // value of 1.5 becomes 1500, and with a composition duration of 3000 progress is 0.5.
            // A time stretch of 2 makes it 0.25. A start frame of 30 in a composition spanning
            // frames 0 to 120 then subtracts 0.25, so 0 reaches every child.
            progress = (long) (timeAnimation.getValue().floatValue() * 1000.0F) / duration;
        }
        if (layerModel.timeStretch != 0) {
            progress /= layerModel.timeStretch;
        }
        Composition layerComposition = layerModel.composition;
        progress -= layerModel.startFrame / (layerComposition.endFrame - layerComposition.startFrame);

        for (int i = children.size() - 1; i >= 0; i--) {
            children.get(i).setProgress(progress);
        }
    }
}
