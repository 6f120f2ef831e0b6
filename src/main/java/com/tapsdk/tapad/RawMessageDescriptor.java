/*
 * Describes a generated lite protobuf message, using only its default instance. The answers are
 * fixed: the MessageSet flag is always false, and the syntax comes from the instance's class.
 */
package com.tapsdk.tapad;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

/** The descriptor of a generated lite message, read from its default instance. */
public final class RawMessageDescriptor implements MessageDescriptorInfo {

    /**
     * Supplied by the caller and returned unchanged. It is the only input getSyntax looks at.
     */
    private final MessageLite defaultInstance;

    public RawMessageDescriptor(MessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    /** The MessageSet option is not visible through the public API; the message's own code reads that format. */
    @Override
    public boolean isMessageSetWireFormat() {
        return false;
    }

    @Override
    public MessageLite getDefaultInstance() {
        return defaultInstance;
    }

    /** 1 (proto2) for a message that can hold extensions, else 3. */
    @Override
    public int getSyntax() {
        // For example, a message class extending GeneratedMessageLite.ExtendableMessage reports 1.
        // Any other MessageLite, including a non-generated implementation, reports 3.
        return defaultInstance instanceof GeneratedMessageLite.ExtendableMessage ? 1 : 3;
    }
}
