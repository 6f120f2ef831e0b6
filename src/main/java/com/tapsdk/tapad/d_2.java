package com.tapsdk.tapad;

/**
 * A value handed to an i5 consumer.
 */
public final class d_2 {
}
