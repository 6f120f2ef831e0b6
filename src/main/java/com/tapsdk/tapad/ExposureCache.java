/*
 * Runs a self-rescheduling one-second tick on the main looper: refresh drops finished entries and
 * posts the tick while any entries remain, and tick adds a second to each visible container before
 * calling refresh again. entries is a plain LinkedHashMap that the handler reads on the main
 * thread, so it must be changed only on that thread.
 */
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts, once a second on the main thread, how long each registered ad container is shown.
 * An entry whose count reaches its duration (seconds) is done: a feed ad's time-based exposure
 * tracker then starts. Entries whose container is gone or that are done are dropped.
 */
public class ExposureCache<T> {
    public final Map<ViewGroup, Entry<T>> entries = new LinkedHashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in refresh can find and cancel the pending
     * tick.
     */
    private final Runnable tick = this::tick;

    public static class Entry<T> {
        public final T value;
        public WeakReference<ViewGroup> viewRef;
        public int duration;
        public int shownSeconds;

        public Entry(T value) {
            this.value = value;
        }

        boolean isOver() {
            // An entry with no view reference counts as done, and with duration 0 it is done
            // immediately.
            return viewRef == null || viewRef.get() == null || shownSeconds >= duration;
        }
    }

    /** Drops finished entries and keeps the count running while any are left. */
    public void refresh() {
        flush();
        // Removing the pending tick first keeps at most one tick queued, however often refresh is
        // called.
        handler.removeCallbacks(tick);
        if (!entries.isEmpty()) {
            handler.postDelayed(tick, 1000L);
        }
    }

    /** Drops the entries whose container is gone or whose duration is reached. */
    public void flush() {
        entries.values().removeIf(Entry::isOver);
    }

    private void tick() {
        // Iterates a copy, so changes to entries made during onExposed cannot break the loop.
        for (Entry<T> entry : new ArrayList<>(entries.values())) {
            ViewGroup view = entry.viewRef == null ? null : entry.viewRef.get();
            // Only visible seconds count, and == fires once, exactly at duration: with duration 2,
            // the second visible tick fires it and the following flush drops the entry.
            if (view != null && view.isShown() && ++entry.shownSeconds == entry.duration) {
                onExposed(entry.value);
            }
        }
        refresh();
    }

    private void onExposed(T value) {
        // Values of any other type only count time, with no further effect.
        if (value instanceof TapFeedAdImpl) {
            TapADTrackerObject tracker = ((TapFeedAdImpl) value).adInfo.tapADTrackerObject;
            if (tracker != null && tracker.exposureTracker != null && tracker.exposureTracker.timeBased) {
                tracker.exposureTracker.startTracking();
            }
        }
    }
}
