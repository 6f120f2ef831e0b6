package com.tapsdk.tapad.protobuf;

/** The lite runtime's map-field schema. */
public class z_2 implements y_2 {
}
