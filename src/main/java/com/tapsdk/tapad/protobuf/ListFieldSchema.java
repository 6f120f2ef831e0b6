/*
 * Two distinct instances with no state. The private constructor allows no others, so the full and
 * lite runtimes are told apart only by which instance is used.
 */
package com.tapsdk.tapad.protobuf;

/** The list-field schemas of the full and lite runtime. */
public final class ListFieldSchema {

    public static final ListFieldSchema FULL_INSTANCE = new ListFieldSchema();
    public static final ListFieldSchema LITE_INSTANCE = new ListFieldSchema();

    private ListFieldSchema() {
    }
}
