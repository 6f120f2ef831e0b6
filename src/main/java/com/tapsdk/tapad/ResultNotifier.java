/*
 * Runs on the main thread after a task's result is set. A non-null value goes to every success
 * listener. Otherwise the exception goes to every failure listener, and it is logged when there
 * are none.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import java.util.ArrayList;

/** Posted to the main thread by LottieTask.setResult: hands the result to the listeners. */
public final class ResultNotifier implements Runnable {
    public final LottieTask<?> task;

    public ResultNotifier(LottieTask<?> task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The wildcard task is passed to a generic helper so the result and listener types line
        // up.
        deliver(task);
    }

    private static <T> void deliver(LottieTask<T> task) {
        TaskResult<T> result = task.result;
        // A null value counts as failure, even when the exception is also null.
        if (result.value != null) {
            // Iterating over a copy lets a listener add or remove listeners during delivery
            // without a ConcurrentModificationException.
            for (ResultListener<T> listener : new ArrayList<>(task.successListeners)) {
                listener.onResult(result.value);
            }
            return;
        }
        // Without a failure listener the exception would be lost, so it is logged. The loop below
        // then runs over an empty list.
        if (task.failureListeners.isEmpty()) {
            TapADLogger.e("LottieTask failed with no failure listener", result.exception);
        }
        for (ResultListener<Throwable> listener : new ArrayList<>(task.failureListeners)) {
            listener.onResult(result.exception);
        }
    }
}
