/*
 * One mutable global flag, false unless set elsewhere.
 */
package com.tapsdk.tapad;

/** Whether the SDK runs in debug mode. */
public final class DebugConfig {
    public static Boolean enabled = false;
}
