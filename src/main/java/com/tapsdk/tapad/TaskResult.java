/*
 * The value constructor leaves exception null and the exception constructor leaves value null. A
 * null exception therefore marks success, even when the value itself is null.
 */
package com.tapsdk.tapad;

/** Outcome of a LottieTask: a value or the exception that stopped it. */
public final class TaskResult<V> {
    public final V value;
    public final Throwable exception;

    public TaskResult(V value) {
        this.value = value;
        this.exception = null;
    }

    public TaskResult(Throwable exception) {
        this.value = null;
        this.exception = exception;
    }
}
