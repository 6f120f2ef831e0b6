/*
 * The static a only calls accept, so a caller can pass the consumer and the value together.
 */
package com.tapsdk.tapad;

/**
 * Consumes a d5 value; a(consumer, value) hands it over (ActionRunnable kind 4).
 */
public interface e5 {
    void accept(d5 value);

    static void a(e5 consumer, d5 value) {
        consumer.accept(value);
    }
}
