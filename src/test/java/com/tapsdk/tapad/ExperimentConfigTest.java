/*
 * Checks how ExperimentConfig reads a value. With no session it returns the caller's default. With
 * a session it looks up the key with an exp_ prefix in store 1, then store 2, and copies a store 2
 * hit into store 1.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class ExperimentConfigTest {

    @After
    public void clearSession() {
        // SessionHolder.session is static, so it is reset after each test.
        SessionHolder.session = null;
    }

    @Test
    public void defaultWithoutSessionAndFallbackStoreCopiedIntoPrimary() {
        ExperimentStore store = ExperimentStore.getInstance();
        store.put("exp_only2", "blue", 2);
        assertEquals("none", ExperimentConfig.getExperimentValue("only2", String.class, "none"));
        assertEquals(null, store.get("exp_only2", String.class, 1));

        SessionHolder.session = new Object();
        assertEquals("blue", ExperimentConfig.getExperimentValue("only2", String.class, "none"));
        // The store 2 hit was copied into store 1 under the same key.
        assertEquals("blue", store.get("exp_only2", String.class, 1));
        // Store 1 now wins over store 2.
        store.put("exp_only2", "red", 2);
        assertEquals("blue", ExperimentConfig.getExperimentValue("only2", String.class, "none"));
        // A value of the wrong type, or none at all, gives the default.
        store.put("exp_typed", 7, 1);
        assertEquals("none", ExperimentConfig.getExperimentValue("typed", String.class, "none"));
        assertEquals("none", ExperimentConfig.getExperimentValue("missing", String.class, "none"));
    }
}
