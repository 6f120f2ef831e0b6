/*
 * Parses three OkHttp media types once at class load: protobuf, UTF-8 plain text and JSON. A
 * constant is null if parsing fails; sendProtobuf sends its bodies as protobufType.
 */
package com.tapsdk.tapad;

public abstract class MediaTypes {
    public static final okhttp3.MediaType protobufType;

    public static final okhttp3.MediaType textType;

    public static final okhttp3.MediaType jsonType;

    static {
        // Each parse is guarded separately, so one failure leaves the other constants set.
        okhttp3.MediaType mediaType = null;
        try {
            mediaType = okhttp3.MediaType.get("application/x-protobuf");
        } catch (IllegalArgumentException ignored) {
        }
        protobufType = mediaType;

        mediaType = null;
        try {
            mediaType = okhttp3.MediaType.get("text/plain; charset=utf-8");
        } catch (IllegalArgumentException ignored) {
        }
        textType = mediaType;

        mediaType = null;
        try {
            mediaType = okhttp3.MediaType.get("application/json");
        } catch (IllegalArgumentException ignored) {
        }
        jsonType = mediaType;
    }
}
