package com.tapsdk.tapad;

/**
 * a(listener, result) delivers a result to a z5.b_2 listener (ActionRunnable kind 21).
 */
public final class z5 {
    /** Receives a result. */
    public interface b_2 {
        void onResult(Object result);
    }

    public static void a(b_2 listener, Object result) {
        listener.onResult(result);
    }
}
