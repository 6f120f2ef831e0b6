/*
 * Wraps one ad view's exposure monitor URLs and headers, and sends them through MonitorReporter at
 * most once. The view is held weakly and must be bound before startTracking can report. The
 * enabled, reported and shown checks decide whether a call reports.
 */
package com.tapsdk.tapad;

import android.view.View;

import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Counts one exposure of an ad view: once started, the view monitors are sent the first time the
 * bound view is shown.
 */
public class ExposureTrackerObject {
    /**
     * Setting this false makes every later startTracking call a no-op.
     */
    public boolean enabled = true;
    /** A time-based tracker counts exposure after durationSeconds on screen. */
    public boolean timeBased;
    public int durationSeconds;
    private final List<String> viewMonitorUrls;
    private final List<DynamicHeader> viewMonitorHeaders;
    private WeakReference<View> viewRef = new WeakReference<>(null);
    /**
     * Set under the lock before sending, so concurrent or repeated calls send only once.
     */
    private boolean reported;

    public ExposureTrackerObject(List<String> viewMonitorUrls, List<DynamicHeader> viewMonitorHeaders) {
        this.viewMonitorUrls = viewMonitorUrls;
        this.viewMonitorHeaders = viewMonitorHeaders;
    }

    public void bindView(View view) {
        viewRef = new WeakReference<>(view);
    }

    public synchronized void startTracking() {
        View view = viewRef.get();
        // A call made while the view is unbound, collected or not shown reports nothing and
        // records nothing, so a later call can still report.
        if (enabled && !reported && view != null && view.isShown()) {
            reported = true;
            // Null params: the monitor URLs are requested as given, with no extra query.
            MonitorReporter.send(viewMonitorUrls, null, viewMonitorHeaders);
        }
    }
}
