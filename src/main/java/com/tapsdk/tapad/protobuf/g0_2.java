package com.tapsdk.tapad.protobuf;

/** Schema constants: the full runtime's message class and the unknown-field schemas (full ones absent here). */
public final class g0_2 {

    /** The full runtime's generated message class; null with the lite runtime. */
    public static final Class<?> a = null;
    public static final j0_2 b = null;
    public static final j0_2 c = null;
    public static final j0_2 d = new j0_2();

    private g0_2() {
    }
}
