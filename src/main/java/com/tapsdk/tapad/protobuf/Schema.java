package com.tapsdk.tapad.protobuf;

import com.google.protobuf.InvalidProtocolBufferException;

/** The schema of one message class: makes new messages and reads wire bytes into them. */
public interface Schema<T> {

    /** A new, empty message of the class. */
    T newInstance();

    /** A copy of the message with the fields read from the wire bytes merged in. */
    T mergeFrom(T message, byte[] data) throws InvalidProtocolBufferException;
}
