package com.tapsdk.tapad.protobuf;

/** A map-field schema handed to a message schema. */
public interface MapFieldSchema {
}
