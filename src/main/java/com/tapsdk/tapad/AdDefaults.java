package com.tapsdk.tapad;

public abstract class AdDefaults {
    /**
     * This is the same instance as MediaTypes.protobufType.
     */
    public static final K2.s_2 defaultInstance = MediaTypes.protobufType;
}
