/*
 * Holds one shared, empty lite InstanceSchema; FULL is the null slot for the full runtime.
 */
package com.tapsdk.tapad;

/** The instance schemas of the lite and the full runtime (FULL is null: only the lite runtime is here). */
public final class InstanceSchemas {

    /**
     * An empty anonymous implementation, shared by every user of the lite runtime.
     */
    public static final InstanceSchema LITE = new InstanceSchema() {
    };
    public static final InstanceSchema FULL = null;

    private InstanceSchemas() {
    }
}
