/*
 * Tests SdkInstanceHolder's lazily created singleton. A null context before any instance yields
 * null. The first real context creates the instance, and every later call, even with null, returns
 * that same object. A second caller that arrives during creation blocks until the first finishes,
 * then gets the same instance. reset() clears the static instance and the initialized flag before
 * each test, because static fields outlive a single test.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkInstanceHolderTest {

    @Before
    public void reset() {
        SdkInstanceHolder.instance = null;
        SdkInstanceHolder.initialized.set(false);
    }

    @Test
    public void createsTheInstanceOnce() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(SdkInstanceHolder.getInstance(null));
        SdkInstance first = SdkInstanceHolder.getInstance(app);
        // The instance keeps the context that getApplicationContext returned.
        assertSame(app, first.context);
        assertSame(first, SdkInstanceHolder.getInstance(app));
        assertSame(first, SdkInstanceHolder.getInstance(null));
    }

    @Test
    public void aCallerThatLosesTheRaceWaitsForTheInstance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch building = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // Signals the building latch and then holds for up to 5 s inside getApplicationContext,
        // keeping the first caller mid-creation.
        Context slow = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                building.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return app;
            }
        };
        SdkInstance[] results = new SdkInstance[2];
        Thread winner = new Thread(() -> results[0] = SdkInstanceHolder.getInstance(slow));
        winner.start();
        // Starts the second caller only once the first is inside creation.
        building.await(5, TimeUnit.SECONDS);
        Thread loser = new Thread(() -> results[1] = SdkInstanceHolder.getInstance(app));
        loser.start();
        // Polls for up to 5 s until the second thread is BLOCKED on the holder's lock or has
        // finished, before the first is released.
        OaidTest.await(() -> !loser.isAlive() || loser.getState() == Thread.State.BLOCKED, 5000);
        release.countDown();
        winner.join(5000);
        loser.join(5000);
        // The first caller's instance holds app, the value the slow wrapper's
        // getApplicationContext returned, not the wrapper itself.
        assertSame(app, results[0].context);
        assertSame(results[0], results[1]);
    }
}
