/*
 * Looks up a generated lite message's default instance by reflection and wraps it in a
 * RawMessageDescriptor. Classes that are not generated lite messages are rejected.
 */
package com.tapsdk.tapad;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

/** Finds the descriptor of a generated lite message class, from which its schema is made. */
public final class MessageSchemaFactory {

    public final InfoFactory infoFactory = new InfoFactory();

    /** Reads a message class's descriptor from its default instance. */
    public static final class InfoFactory {

        public MessageDescriptorInfo infoFor(Class<?> messageType) {
            // Rejected before any reflection is tried.
            if (!GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
            }
            try {
                // Calls the class's static getDefaultInstance, passing null as the receiver.
                return new RawMessageDescriptor((MessageLite) messageType.getMethod("getDefaultInstance").invoke(null));
            } catch (ReflectiveOperationException e) {
                // Covers a missing method, denied access and an exception thrown inside the
                // method, reporting each as IllegalArgumentException.
                throw new IllegalArgumentException("No default instance: " + messageType.getName(), e);
            }
        }
    }
}
