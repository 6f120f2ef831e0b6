package com.tapsdk.tapad;

/** Keys of the properties a value callback can replace; compared by identity. */
public final class AnimProperties {
    /** Time remapping of a precomposition layer, in seconds. */
    public static final Float TIME_REMAP = 11f;
}
