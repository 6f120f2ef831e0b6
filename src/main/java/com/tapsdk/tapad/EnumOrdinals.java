package com.tapsdk.tapad;

/** Turns an enum into the index a switch uses. */
public final class EnumOrdinals {
    public static int ordinal(Enum<?> e) {
        return e.ordinal();
    }
}
