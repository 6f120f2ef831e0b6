/*
 * Bridges a draw listener to Activity.reportFullyDrawn. The posted flag makes onDraw post the
 * report only once even though draws keep coming, and run removes the listener and reports.
 */
package app.lifecycle;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the activity fully drawn after the first frame of its content: viewCreated listens for
 * draws, the first draw posts this, and run reports and stops listening.
 */
public final class FullyDrawnExecutor implements Runnable, ViewTreeObserver.OnDrawListener {
    public final Activity activity;
    private boolean posted;

    public FullyDrawnExecutor(Activity activity) {
        this.activity = activity;
    }

    public void viewCreated(View decor) {
        decor.getViewTreeObserver().addOnDrawListener(this);
    }

    @Override
    public void onDraw() {
        if (!posted) {
            posted = true;
            // A draw listener may not be removed inside onDraw, so removal is deferred to run,
            // which executes later from the decor view's queue.
            activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public void run() {
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().removeOnDrawListener(this);
        activity.reportFullyDrawn();
    }
}
