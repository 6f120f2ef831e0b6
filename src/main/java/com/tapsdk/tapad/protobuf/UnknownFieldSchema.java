package com.tapsdk.tapad.protobuf;

/** The unknown-field schema handed to a message schema (the message keeps its own unknown fields). */
public final class UnknownFieldSchema {
}
