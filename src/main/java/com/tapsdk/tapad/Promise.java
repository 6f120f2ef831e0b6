/*
 * Both methods are empty, so one instance gives a task runner a non-null callback with no side
 * effects.
 */
package com.tapsdk.tapad;

/**
 * A task callback for work whose result nobody waits for: the result and any failure are dropped.
 */
public final class Promise implements TaskRunner.Callback {
    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Exception exception) {
    }
}
