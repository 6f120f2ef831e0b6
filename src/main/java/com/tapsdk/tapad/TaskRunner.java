/*
 * Runs a Callable on an executor and posts either its result or its exception back through
 * MainThreadHandler, so a Callback is only ever invoked on the main thread. BACKGROUND_EXECUTOR is
 * the shared pool for this work. cancel stops a running future and reports the cancellation
 * through the same Callback path. runInto is the synchronous alternative: it runs the work on the
 * caller's thread and leaves errors to the caller.
 */
package com.tapsdk.tapad;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs work on a background executor and hands results back on the main thread.
 */
public final class TaskRunner {
    /**
     * A cached pool makes threads on demand and reuses idle ones. The threads are daemons, so
     * pending work does not keep the process's JVM alive, and all are named tapad-task.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "tapad-task");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the action on the main thread. */
    public static void post(Runnable action) {
        MainThreadHandler.getInstance().handler.post(action);
    }

    /**
     * Cancels the future running a task, interrupting it; the task's callback is then told of the
     * cancellation.
     */
    public static void cancel(Future<?> future, boolean mayInterrupt, Task<?> task, Callback callback) {
        // Future.cancel returns false when the task has already finished or was cancelled earlier,
        // so only a call that really cancels posts the failure.
        if (future.cancel(mayInterrupt)) {
            post(() -> callback.onFailure(new CancellationException("task cancelled: " + task)));
        }
    }

    /** Receives a task's result, or the exception it threw, on the main thread. */
    public interface Callback {
        void onSuccess(Object result);

        void onFailure(Exception exception);
    }

    /** A unit of work whose result goes to a Callback. */
    public static final class Task<T> {
        private final Callable<T> work;

        public Task(Callable<T> work) {
            this.work = work;
        }

        /** Runs the task's work on the calling thread and puts its result into the reference. */
        public static void runInto(Task<?> task, AtomicReference result) throws Exception {
            // An exception from the work propagates to the caller, and the reference is then left
            // unchanged.
            result.set(task.work.call());
        }

        public void execute(Executor executor, Callback callback) {
            // Both outcomes are posted to the main thread. Only Exception is caught, so an Error
            // thrown by the work reaches neither callback.
            executor.execute(() -> {
                try {
                    T result = work.call();
                    post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    post(() -> callback.onFailure(e));
                }
            });
        }
    }
}
