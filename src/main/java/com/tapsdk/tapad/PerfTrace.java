/*
 * Keeps a shared static set of trace section names and an end hook.
 */
package com.tapsdk.tapad;

import java.util.HashSet;

/**
 * Optional trace sections around rendering. Tracing is off here: no section is begun, so the
 * set stays empty and endSection has nothing to close.
 */
public final class PerfTrace {
    public static final HashSet<String> sections = new HashSet<>();

    /**
     * Does nothing and leaves the set untouched.
     */
    public static void endSection() {
    }
}
