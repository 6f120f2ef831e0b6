/*
 * Gives a schema builder a lite message's default instance, its syntax and its wire-format flag.
 */
package com.tapsdk.tapad;

import com.google.protobuf.MessageLite;

/** What a message schema is made from: the default instance, the syntax and the wire format. */
public interface MessageDescriptorInfo {

    boolean isMessageSetWireFormat();

    MessageLite getDefaultInstance();

    /** 1 for a proto2 message that can hold extensions (it gets an extension schema), else 3. */
    int getSyntax();
}
