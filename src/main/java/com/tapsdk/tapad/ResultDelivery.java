/*
 * Calls a result listener directly, on the caller's thread.
 */
package com.tapsdk.tapad;

/**
 * deliver(listener, result) hands a result to a Listener (ActionRunnable kind 21).
 */
public final class ResultDelivery {
    /** Receives a result. */
    public interface Listener {
        void onResult(Object result);
    }

    public static void deliver(Listener listener, Object result) {
        // A null listener throws NullPointerException here. The result may be null.
        listener.onResult(result);
    }
}
