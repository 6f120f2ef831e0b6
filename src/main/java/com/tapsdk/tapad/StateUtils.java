/*
 * Compares a download state against the wanted state by plain equality.
 */
package com.tapsdk.tapad;

/** Download state checks. */
public final class StateUtils {
    /** Whether the state is the wanted one; states are plain values (1..5), not bits. */
    public static boolean hasState(int state, int wanted) {
        return state == wanted;
    }
}
