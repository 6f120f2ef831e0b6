/*
 * Callback that a task uses for both outcomes.
 */
package com.tapsdk.tapad;

/** Receives a LottieTask's value or exception. */
public interface ResultListener<T> {
    void onResult(T result);
}
