/*
 * Places a view at a Rect by calling layout directly with its left, top, right and bottom edges.
 */
package app.views;

import android.graphics.Rect;
import android.view.View;

/**
 * Keeps a view's bounds on a frame of its window; ActionRunnable(helper, view, frame) applies it
 * later.
 */
public final class ViewBoundsHelper {
    public static void updateBounds(View view, Rect frame) {
        view.layout(frame.left, frame.top, frame.right, frame.bottom);
    }
}
