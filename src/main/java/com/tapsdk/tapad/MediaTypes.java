package com.tapsdk.tapad;

/**
 * Media types parsed once at class load. A field stays null if its string fails to parse.
 */
public abstract class MediaTypes {
    public static final K2.s_2 protobufType;

    public static final K2.s_2 textType;

    static {
        K2.s_2 mediaType = null;
        try {
            mediaType = K2.s_2.a("application/x-protobuf");
        } catch (IllegalArgumentException ignored) {
        }
        protobufType = mediaType;

        mediaType = null;
        try {
            mediaType = K2.s_2.a("text/plain; charset=utf-8");
        } catch (IllegalArgumentException ignored) {
        }
        textType = mediaType;

        mediaType = null;
        try {
            mediaType = K2.s_2.a("application/json");
        } catch (IllegalArgumentException ignored) {
        }
    }
}
