package com.tapsdk.tapad.protobuf;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.tapsdk.tapad.InstanceSchema;
import com.tapsdk.tapad.RawMessageDescriptor;

/** A message schema that works through the public API of the class's default instance. */
public class c0_2<T> implements f0_2<T> {

    private final MessageLite defaultInstance;

    c0_2(MessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    /** The schema of the described message; the field schemas are left to the message's own code. */
    public static <T> c0_2<T> a(RawMessageDescriptor info, InstanceSchema instanceSchema, u_2 listFieldSchema,
            j0_2 unknownFieldSchema, k extensionSchema, y_2 mapFieldSchema) {
        return new c0_2<>(info.getDefaultInstance());
    }

    @Override
    @SuppressWarnings("unchecked")
    public T newInstance() {
        return (T) defaultInstance.newBuilderForType().buildPartial();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T mergeFrom(T message, byte[] data) throws InvalidProtocolBufferException {
        return (T) ((MessageLite) message).toBuilder().mergeFrom(data).buildPartial();
    }
}
