/*
 * Immutable description of one outline: a start point, a closed flag, and the cubic segments in
 * drawing order.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

import java.util.List;

/** A path outline: start point, closed flag and the cubic segments that follow the start. */
public final class ShapeData {
    public final PointF initialPoint;
    public final boolean closed;
    public final List<CurveSegment> curves;

    public ShapeData(PointF initialPoint, boolean closed, List<CurveSegment> curves) {
        this.initialPoint = initialPoint;
        this.closed = closed;
        // The list is stored as given, so later changes to it show through here.
        this.curves = curves;
    }
}
