/*
 * Holds path keyframes and builds a new ShapeAnimation over them on each createAnimation call.
 */
package com.tapsdk.tapad;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * 路径动画
 */
public final class PathKeyframeAnimator extends BaseAnimatableValue<ShapeData, Path> {

    public PathKeyframeAnimator(ArrayList keyframes) {
        super(keyframes);
    }

    @Override
    public final BaseKeyframeAnimation<ShapeData, Path> createAnimation() {
        return new ShapeAnimation(keyframes);
    }
}
