package com.tapsdk.tapad.protobuf;

/** The lite runtime's map-field schema. */
public class MapFieldSchemaLite implements MapFieldSchema {
}
