/*
 * Holds one shared lite ExtensionSchema; FULL is the null slot for the full runtime.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.ExtensionSchema;

/** The extension schemas of the lite and the full runtime (FULL is null: only the lite runtime is here). */
public final class ExtensionSchemaHolder {

    public static final ExtensionSchema LITE = new ExtensionSchema();
    public static final ExtensionSchema FULL = null;

    private ExtensionSchemaHolder() {
    }
}
