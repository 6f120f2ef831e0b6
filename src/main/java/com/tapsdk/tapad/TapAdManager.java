/*
 * An eagerly built singleton that only get() hands out.
 */
package com.tapsdk.tapad;

/** The SDK-wide manager holding the current TapAdConfig. */
public final class TapAdManager {
    private static final TapAdManager INSTANCE = new TapAdManager();

    /**
     * Volatile, so a config replaced on one thread is seen by other threads.
     */
    public volatile TapAdConfig tapAdConfig = new TapAdConfig();

    public static TapAdManager get() {
        return INSTANCE;
    }
}
