/*
 * A plain mutable holder, reached through TapAdManager's tapAdConfig field.
 */
package com.tapsdk.tapad;

/** SDK-wide switches; shake interactions are off until enabled. */
public final class TapAdConfig {
    public boolean shakeEnabled;
}
