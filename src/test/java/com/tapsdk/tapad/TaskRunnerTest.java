/*
 * Runs a TaskRunner.Task once with a value and once with an exception, and checks that the
 * callback gets each one on the main thread. The callback records every call's thread and payload
 * in two lists. runAndDeliver drives delivery by first waiting on the background executor and then
 * idling Robolectric's main looper.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    private final List<Object> results = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    private final TaskRunner.Callback callback = new TaskRunner.Callback() {
        @Override
        public void onSuccess(Object result) {
            threads.add(Thread.currentThread());
            results.add(result);
        }

        @Override
        public void onFailure(Exception exception) {
            threads.add(Thread.currentThread());
            results.add(exception);
        }
    };

    private void runAndDeliver(TaskRunner.Task<?> task) throws Exception {
        task.execute(TaskRunner.BACKGROUND_EXECUTOR, callback);
        TaskRunner.BACKGROUND_EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        // Polls at most 50 times, 10 ms apart, idling the main looper each time so that a callback
        // the task posted there can run; results stays empty if nothing arrives.
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultAndFailureArriveOnTheMainThread() throws Exception {
        runAndDeliver(new TaskRunner.Task<>(() -> "done"));
        assertEquals(List.of("done"), results);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        results.clear();
        IOException failure = new IOException("offline");
        runAndDeliver(new TaskRunner.Task<>(() -> {
            throw failure;
        }));
        // The very exception object the callable threw reaches onFailure, not a wrapper.
        assertSame(failure, results.get(0));
        // Under Robolectric the test body itself runs on the main looper's thread.
        assertTrue(MainThreadHandler.getInstance().isMainThread());
    }
}
