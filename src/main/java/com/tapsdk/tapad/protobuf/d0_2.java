package com.tapsdk.tapad.protobuf;

import com.google.protobuf.MessageLite;

/** The schema of a MessageSet-format message; the message's own code reads that format. */
public class d0_2<T> extends c0_2<T> {

    public d0_2(j0_2 unknownFieldSchema, k extensionSchema, MessageLite defaultInstance) {
        super(defaultInstance);
    }
}
