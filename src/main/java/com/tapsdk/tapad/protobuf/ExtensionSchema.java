package com.tapsdk.tapad.protobuf;

/** The extension schema handed to a message schema (the message reads its own extensions). */
public final class ExtensionSchema {
}
