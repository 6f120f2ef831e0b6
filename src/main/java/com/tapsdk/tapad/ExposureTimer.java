/*
 * Records, once, when the overlay first appears, and answers whether OVERLAY_DELAY_MILLIS has
 * passed since. The answer is false until start() has been called.
 */
package com.tapsdk.tapad;

import android.os.SystemClock;

/**
 * Times how long the ad's overlay has been on screen; the overlay may act on its close only after
 * OVERLAY_DELAY_MILLIS. startTime is 0 until the overlay is shown.
 */
public class ExposureTimer {
    public static final long OVERLAY_DELAY_MILLIS = 3000L;
    public long startTime;

    public void start() {
        // Repeated calls keep the first start, so the delay is never pushed back.
        if (startTime == 0L) {
            startTime = SystemClock.uptimeMillis();
        }
    }

    public boolean isOverlayReady() {
        // Example: start at uptime 10000; this is false at 12999 and true from 13000 on.
        return startTime != 0L && SystemClock.uptimeMillis() - startTime >= OVERLAY_DELAY_MILLIS;
    }
}
