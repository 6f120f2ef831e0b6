/*
 * Runs a Callable that yields a TaskResult on a shared thread pool and delivers its value or
 * exception to registered listeners. A per-task observer thread polls the FutureTask, stores the
 * result once through setResult and posts a ResultNotifier to the main thread. Listeners added
 * after completion are called at once on the caller's thread and are still kept in the sets. The
 * add, remove, start and stop methods synchronize on the task instance.
 */
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * LottieTask表示一个需要在TaskResult中完成的计算。
 * 这有两个用途。
 * 1. 它确保在后台线程加载
 * 2. 调用者可以在成功加载后添加回调来设置动画
 * @param <T> 动画的结果
 */
public final class LottieTask<T> {

    /**
     * One static cached pool is shared by every LottieTask; it creates threads on demand and
     * reuses idle ones.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public final LinkedHashSet<ResultListener<T>> successListeners = new LinkedHashSet<>(1);

    public final LinkedHashSet<ResultListener<Throwable>> failureListeners = new LinkedHashSet<>(1);

    public final Handler handler = new Handler(Looper.getMainLooper());

    public Thread observerThread;

    /**
     * Volatile so the observer thread's write is seen by listener registrations on other threads;
     * stays null until the task finishes.
     */
    public volatile TaskResult<T> result = null;

    public final FutureTask<TaskResult<T>> task;

    /**
     * The work is submitted on construction, and the observer starts before any listener is added.
     */
    public LottieTask(Callable<TaskResult<T>> runnable) {
        task = new FutureTask<>(runnable);
        EXECUTOR.execute(task);
        startObserverThreadIfNeeded();
    }

    /**
     * Add a task listener that will be called when the eventual is
     * available or immediately is the task is already complete
     */
    public synchronized LottieTask<T> addSuccessListener(ResultListener<T> listener) {
        if (result != null && result.value != null) {
            listener.onResult(result.value);
        }
        successListeners.add(listener);
        startObserverThreadIfNeeded();
        return this;
    }

    public synchronized LottieTask<T> addFailureListener(ResultListener<Throwable> listener) {
        if (result != null && result.exception != null) {
            listener.onResult(result.exception);
        }
        failureListeners.add(listener);
        startObserverThreadIfNeeded();
        return this;
    }

    public synchronized void removeFailureListener(ResultListener listener) {
        failureListeners.remove(listener);
        stopObserverThreadIfNeeded();
    }

    public void setResult(TaskResult<T> result) {
        // A second result is rejected, so only the first completion can set it.
        if (this.result != null) {
            throw new IllegalStateException("A task may only be set once.");
        }
        this.result = result;
        handler.post(new ResultNotifier(this));
    }

    public synchronized void startObserverThreadIfNeeded() {
        if (observerThread != null && observerThread.isAlive()) {
            return;
        }
        // Don't start the observer thread if there is no work to do.
        if (result != null) {
            return;
        }

        observerThread = new Thread("LottieTaskObserver") {
            public boolean taskComplete = false;

            @Override
            public final void run() {
                // 轮询后台任务，完成后设置结果
                while (!isInterrupted() && !taskComplete) {
                    // Once the FutureTask is done, its value is set, or an InterruptedException or
                    // ExecutionException from get is wrapped as an exception result.
                    if (task.isDone()) {
                        try {
                            setResult(task.get());
                        } catch (InterruptedException | ExecutionException e) {
                            setResult(new TaskResult<T>(e));
                        }
                        taskComplete = true;
                        // Called after setResult, when result is non-null, so the observer
                        // interrupts itself and clears the field.
                        stopObserverThreadIfNeeded();
                    }
                }
            }
        };
        observerThread.start();
    }

    public synchronized void stopObserverThreadIfNeeded() {
        if (observerThread == null || !observerThread.isAlive()) {
            return;
        }
        // The observer is stopped when no success listeners remain or when the result is already
        // set.
        if (successListeners.isEmpty() || result != null) {
            observerThread.interrupt();
            observerThread = null;
        }
    }
}
