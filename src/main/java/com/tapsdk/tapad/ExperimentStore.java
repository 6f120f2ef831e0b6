/*
 * A singleton holding two thread-safe maps; store 1 selects the primary map, and any other number
 * selects the fallback.
 */
package com.tapsdk.tapad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Experiment values in two stores: 1 is the primary one, 2 the fallback.
 */
public final class ExperimentStore {
    private static final ExperimentStore INSTANCE = new ExperimentStore();

    private final Map<String, Object> primary = new ConcurrentHashMap<>();
    private final Map<String, Object> fallback = new ConcurrentHashMap<>();

    public static ExperimentStore getInstance() {
        return INSTANCE;
    }

    private Map<String, Object> store(int store) {
        return store == 1 ? primary : fallback;
    }

    /** The value, or null when the store has none; a value of another type is an error. */
    public Object get(String key, Class type, int store) {
        Object value = store(store).get(key);
        // A null value passes for any type, and so does an instance of a subclass, since the check
        // uses isInstance.
        if (value != null && !type.isInstance(value)) {
            throw new IllegalStateException(key + " is not a " + type.getSimpleName());
        }
        return value;
    }

    public void put(String key, Object value, int store) {
        // ConcurrentHashMap rejects null keys and values, so putting null throws
        // NullPointerException.
        store(store).put(key, value);
    }
}
