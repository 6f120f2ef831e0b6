/*
 * Differs from MessageSchema only in type: the unknown-field and extension schemas are dropped,
 * and only the default instance reaches the parent.
 */
package com.tapsdk.tapad.protobuf;

import com.google.protobuf.MessageLite;

/** The schema of a MessageSet-format message; the message's own code reads that format. */
public class MessageSetSchema<T> extends MessageSchema<T> {

    public MessageSetSchema(UnknownFieldSchema unknownFieldSchema, ExtensionSchema extensionSchema, MessageLite defaultInstance) {
        super(defaultInstance);
    }
}
