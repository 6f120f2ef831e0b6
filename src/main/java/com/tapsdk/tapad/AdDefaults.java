/*
 * Exposes MediaTypes.protobufType under the name defaultInstance as a shared constant.
 */
package com.tapsdk.tapad;

public abstract class AdDefaults {
    public static final okhttp3.MediaType defaultInstance = MediaTypes.protobufType;
}
