/*
 * Serial executor: execute wraps each task in an ActionRunnable of kind 25 and queues it, and
 * runNext hands the head of the queue to the underlying executor. active holds the task in flight;
 * while it is set, new tasks only wait in the queue.
 */
package app.compat;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.ui.ActionRunnable;

/**
 * Runs its tasks one after another on the given executor; each task, even one that throws, hands
 * on to the next (ActionRunnable kind 25).
 */
public final class TaskQueue implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new ActionRunnable(25, this, task));
        // Only an idle queue starts a task at once; otherwise the task waits until runNext is
        // called again.
        if (active == null) {
            runNext();
        }
    }

    public synchronized void runNext() {
        // An empty queue leaves active null, which lets the next execute start immediately.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
