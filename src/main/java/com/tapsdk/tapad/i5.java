/*
 * The static a only calls accept, so a caller can pass the consumer and the value together.
 */
package com.tapsdk.tapad;

/**
 * Consumes a d_2 value; a(consumer, value) hands it over (ActionRunnable kind 6).
 */
public interface i5 {
    void accept(d_2 value);

    static void a(i5 consumer, d_2 value) {
        consumer.accept(value);
    }
}
