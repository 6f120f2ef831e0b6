/*
 * Checks that SdkDynamicParamManager merges a server SdkParam only when its version is strictly
 * newer than the one it holds, keeping keys the update leaves out. Version and params are
 * persisted, so a second manager initialised with the same Application reads them back and applies
 * the same version rule.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tapsdk.tapad.model.entities.TapAdResp;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkDynamicParamManagerTest {

    /**
     * Builds an SdkParam from alternating key and value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static TapAdResp.SdkParam param(long version, String... keyValues) {
        TapAdResp.SdkParam.Builder builder = TapAdResp.SdkParam.newBuilder().setVersion(version);
        for (int i = 0; i < keyValues.length; i += 2) {
            builder.putParams(keyValues[i], keyValues[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void mergesNewerVersionsAndRestoresThemAfterRestart() {
        Application app = RuntimeEnvironment.getApplication();
        SdkDynamicParamManager manager = new SdkDynamicParamManager();
        manager.init(app);
        // Before any update the version starts at 0.
        assertEquals(0L, manager.version);

        manager.applyParams(param(5, "a", "1", "b", "2"));
        manager.applyParams(param(5, "a", "equal"));
        manager.applyParams(param(4, "a", "older"));
        manager.applyParams(param(0, "a", "zero"));
        manager.applyParams(null);
        // Only the version-5 map is kept: the equal version 5, the older 4, version 0 and null are
        // all ignored.
        assertEquals(Map.of("a", "1", "b", "2"), manager.params);
        assertEquals(5L, manager.version);

        manager.applyParams(param(6, "b", "3"));
        // Version 6 overwrites only "b"; "a" from version 5 stays, so updates merge rather than
        // replace.
        assertEquals(Map.of("a", "1", "b", "3"), manager.params);
        // Empty params advance the version only.
        manager.applyParams(param(7));
        assertEquals(7L, manager.version);
        assertEquals(Map.of("a", "1", "b", "3"), manager.params);

        SdkDynamicParamManager restarted = new SdkDynamicParamManager();
        restarted.init(app);
        assertEquals(7L, restarted.version);
        assertEquals(Map.of("a", "1", "b", "3"), restarted.params);
        // After the restart the stored version is 7, so another version-7 update is still
        // rejected.
        restarted.applyParams(param(7, "a", "stale"));
        assertEquals("1", restarted.params.get("a"));
    }
}
