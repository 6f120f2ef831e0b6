/*
 * Builds and fills messages through MessageLite's own builder calls instead of field tables.
 * newInstance builds from the default instance's builder, and mergeFrom goes through the message's
 * toBuilder. Only the default instance is kept; the schema arguments of newSchema are accepted and
 * then dropped.
 */
package com.tapsdk.tapad.protobuf;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.tapsdk.tapad.InstanceSchema;
import com.tapsdk.tapad.RawMessageDescriptor;

/** A message schema that works through the public API of the class's default instance. */
public class MessageSchema<T> implements Schema<T> {

    private final MessageLite defaultInstance;

    MessageSchema(MessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    /** The schema of the described message; the field schemas are left to the message's own code. */
    public static <T> MessageSchema<T> newSchema(RawMessageDescriptor info, InstanceSchema instanceSchema, ListFieldSchema listFieldSchema,
            UnknownFieldSchema unknownFieldSchema, ExtensionSchema extensionSchema, MapFieldSchema mapFieldSchema) {
        return new MessageSchema<>(info.getDefaultInstance());
    }

    @Override
    @SuppressWarnings("unchecked")
    public T newInstance() {
        // buildPartial skips the required-field check that build would make, so an empty message
        // still comes back for a type with required fields.
        return (T) defaultInstance.newBuilderForType().buildPartial();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T mergeFrom(T message, byte[] data) throws InvalidProtocolBufferException {
        // The passed message is left unchanged and a new one is returned, following protobuf merge
        // rules: parsed scalars overwrite and repeated fields append. Malformed bytes throw
        // InvalidProtocolBufferException, but missing required fields do not, because buildPartial
        // is used. A message that is not a MessageLite fails the cast.
        return (T) ((MessageLite) message).toBuilder().mergeFrom(data).buildPartial();
    }
}
