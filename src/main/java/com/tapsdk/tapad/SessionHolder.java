/*
 * Holds one process-wide session object; volatile, so every thread sees the latest write.
 */
package com.tapsdk.tapad;

/**
 * The SDK's current session; null until the SDK has started one.
 */
public final class SessionHolder {
    public static volatile Object session;
}
