/*
 * Produces switch indices from an enum or from an int code that counts from 1; the int form
 * subtracts one, so 1 gives 0.
 */
package com.tapsdk.tapad;

/** Turns an enum into the index a switch uses. */
public final class EnumOrdinals {
    public static int ordinal(Enum<?> e) {
        return e.ordinal();
    }

    /** The int form: values counted from 1 (button types, download states) become 0-based. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
