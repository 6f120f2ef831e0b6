package com.tapsdk.tapad;

/**
 * A value handed to an e5 consumer.
 */
public final class d5 {
}
