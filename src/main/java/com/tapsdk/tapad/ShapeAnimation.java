/*
 * Keyframe animation whose value is a Path. getValue blends each point of the start and end shapes
 * at fraction t, then builds the path with one moveTo, a cubicTo for each segment, and a close
 * when the start shape is closed. A new Path is built on every call.
 */
package com.tapsdk.tapad;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

/**
 * Interpolates shape keyframes point by point and gives the result as a Path. Shapes with
 * different segment counts are not blended: the start shape is used.
 */
public final class ShapeAnimation extends BaseKeyframeAnimation<ShapeData, Path> {
    public ShapeAnimation(List<? extends Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public Path getValue(Keyframe<ShapeData> keyframe, float t) {
        // The start shape must not be null; its segment count and closed flag decide the result.
        ShapeData a = keyframe.startValue;
        // When the end shape is missing or has a different segment count, b falls back to a. This
        // keeps b.curves.get(i) in range and yields the start shape unchanged at any t.
        ShapeData b = keyframe.endValue == null || keyframe.endValue.curves.size() != a.curves.size()
                ? a : keyframe.endValue;
        Path path = new Path();
        PointF start = lerp(a.initialPoint, b.initialPoint, t);
        path.moveTo(start.x, start.y);
        // Each segment blends both control points and the vertex with the same t.
        for (int i = 0; i < a.curves.size(); i++) {
            CurveSegment ca = a.curves.get(i);
            CurveSegment cb = b.curves.get(i);
            PointF c1 = lerp(ca.controlPoint1, cb.controlPoint1, t);
            PointF c2 = lerp(ca.controlPoint2, cb.controlPoint2, t);
            PointF v = lerp(ca.vertex, cb.vertex, t);
            path.cubicTo(c1.x, c1.y, c2.x, c2.y, v.x, v.y);
        }
        // Only the start shape's closed flag is used.
        if (a.closed) {
            path.close();
        }
        return path;
    }

    private static PointF lerp(PointF a, PointF b, float t) {
        // Straight-line blend. For example, (0,0) to (10,20) at t = 0.25 gives (2.5,5).
        return new PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t);
    }
}
