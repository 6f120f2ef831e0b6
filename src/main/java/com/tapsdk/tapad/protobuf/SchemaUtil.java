/*
 * Only the lite unknown-field schema is a real object. Both full-runtime unknown-field schemas and
 * the message class are null, so any reader of those constants gets null. The private constructor
 * keeps the class to constants only.
 */
package com.tapsdk.tapad.protobuf;

/** Schema constants: the full runtime's message class and the unknown-field schemas (full ones absent here). */
public final class SchemaUtil {

    /** The full runtime's generated message class; null with the lite runtime. */
    public static final Class<?> GENERATED_MESSAGE_CLASS = null;
    public static final UnknownFieldSchema PROTO2_UNKNOWN_FIELD_SET_SCHEMA = null;
    public static final UnknownFieldSchema PROTO3_UNKNOWN_FIELD_SET_SCHEMA = null;
    public static final UnknownFieldSchema UNKNOWN_FIELD_SET_LITE_SCHEMA = new UnknownFieldSchema();

    private SchemaUtil() {
    }
}
