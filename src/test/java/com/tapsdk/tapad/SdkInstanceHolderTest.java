package com.tapsdk.tapad;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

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
        assertSame(app, first.context);
        assertSame(first, SdkInstanceHolder.getInstance(app));
        assertSame(first, SdkInstanceHolder.getInstance(null));
    }
}
