/*
 * Process-wide holder for the server's SDK config, reached through Holder.INSTANCE.
 */
package com.tapsdk.tapad;

/** Holds the SDK config fetched from the server; config stays null until one is loaded. */
public final class SdkConfigManager {
    /**
     * Volatile, so a config written on one thread is seen by readers on other threads.
     */
    public volatile SdkConfig config;

    /**
     * The nested holder class creates INSTANCE on first access to it, which the JVM makes
     * thread-safe.
     */
    public static final class Holder {
        public static final SdkConfigManager INSTANCE = new SdkConfigManager();
    }

    /** The server-side SDK settings. */
    public static final class SdkConfig {
        /** Request timeout in milliseconds. */
        public long timeout;
    }
}
