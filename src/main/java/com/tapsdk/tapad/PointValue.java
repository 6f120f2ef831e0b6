/*
 * Wraps a point's keyframes and makes an animation that blends a keyframe's start and end points.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

import java.util.List;

/** Animatable point: size or position, interpolated linearly. */
public final class PointValue extends BaseAnimatableValue<PointF, PointF> {
    public PointValue(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new KeyframeAnimation<PointF>(keyframes) {
            @Override
            public PointF getValue(Keyframe<PointF> keyframe, float t) {
                PointF a = keyframe.startValue;
                // A missing end value repeats the start, so the point holds still over that
                // keyframe.
                PointF b = keyframe.endValue == null ? a : keyframe.endValue;
                // From (0, 0) to (10, 20) at t 0.5, this gives (5, 10).
                return new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
            }
        };
    }
}
