package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.k;

/** The extension schemas of the lite and the full runtime (FULL is null: only the lite runtime is here). */
public final class ExtensionSchemaHolder {

    public static final k LITE = new k();
    public static final k FULL = null;

    private ExtensionSchemaHolder() {
    }
}
