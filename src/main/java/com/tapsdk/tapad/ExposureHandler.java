/*
 * Checks an ad container about every CHECK_MILLIS on the main looper until it has been at least
 * half on screen for VALID_MILLIS in a row, then fires once. The constructor starts the polling
 * loop, check() reschedules itself after each pass, and shownSince carries the start of the
 * current visible run between passes. Trackers added before the threshold is met are started on
 * success, except time-based ones. stop() both sets the flag and removes the pending post, which
 * ends the loop from either side.
 */
package com.tapsdk.tapad;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches an ad container on the main thread. Once at least half of it has been on screen for
 * VALID_MILLIS without a break, the view counts as validly seen: the trackers that are not
 * time-based start their exposure, the callback runs, and the watch ends. It runs at most once.
 */
public class ExposureHandler {
    public static final long VALID_MILLIS = 1000L;
    /**
     * Poll interval. With VALID_MILLIS at 1000, at least six passes (first sighting plus five
     * more) are needed before the view counts as seen.
     */
    static final long CHECK_MILLIS = 200L;

    /**
     * Only read when the threshold is met, so a tracker added after that is never started by this
     * handler.
     */
    public final List<ExposureTrackerObject> trackers = new ArrayList<>();
    /**
     * Held weakly so the polling does not keep a removed container alive. Once it is collected,
     * check() returns without reposting and the loop ends.
     */
    private final WeakReference<ViewGroup> containerRef;
    private final Runnable onValidView;
    /**
     * Bound to the main looper, so check() and its view queries always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks in stop() can find and cancel the pending post.
     */
    private final Runnable check = this::check;
    /**
     * Reused on every pass to avoid allocating a Rect each time.
     */
    private final Rect visible = new Rect();
    /**
     * Uptime at which the current visible run began, or 0 when none is in progress.
     */
    private long shownSince;
    private boolean stopped;

    public ExposureHandler(ViewGroup container, Runnable onValidView) {
        this.containerRef = new WeakReference<>(container);
        this.onValidView = onValidView;
        // The first pass runs as soon as the main looper gets to it. That pass only records
        // shownSince, so the earliest success comes VALID_MILLIS later.
        handler.post(check);
    }

    public void addTracker(ExposureTrackerObject tracker) {
        trackers.add(tracker);
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(check);
    }

    private void check() {
        ViewGroup container = containerRef.get();
        // A pending post may still run after stop() or after collection of the container; this
        // guard makes such a pass a no-op.
        if (stopped || container == null) {
            return;
        }
        if (isHalfVisible(container)) {
            long now = SystemClock.uptimeMillis();
            // Example: first half-visible pass at uptime 5000 sets shownSince to 5000. Passes at
            // 5200 through 5800 keep waiting, and the pass at 6000 sees 1000 ≥ VALID_MILLIS and
            // fires.
            if (shownSince == 0L) {
                shownSince = now;
            } else if (now - shownSince >= VALID_MILLIS) {
                // Stops before the callbacks run, so nothing reposts and a second firing cannot
                // happen even if a callback calls back into this handler.
                stop();
                // Iterates over a copy, so changes made to trackers while the trackers start do
                // not disturb this loop.
                for (ExposureTrackerObject tracker : new ArrayList<>(trackers)) {
                    if (!tracker.timeBased) {
                        tracker.startTracking();
                    }
                }
                onValidView.run();
                return;
            }
        } else {
            // Any pass below half visibility restarts the count, so the run must be unbroken.
            shownSince = 0L;
        }
        // Reached only while still waiting, never after success or stop.
        handler.postDelayed(check, CHECK_MILLIS);
    }

    private boolean isHalfVisible(View view) {
        // The area test uses long arithmetic so large sizes cannot overflow. Example: a 1080×600
        // view with a visible rect of 1080×300 gives 2×324000 = 648000 ≥ 648000, which passes. A
        // zero-size or hidden view, or one with no visible rect, fails before the area test.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(visible)
                && 2L * visible.width() * visible.height() >= (long) view.getWidth() * view.getHeight();
    }
}
