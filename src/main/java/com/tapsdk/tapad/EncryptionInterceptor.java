/*
 * Replaces each outgoing OkHttp request body with its encrypted form before passing the request
 * down the chain. Requests without a body go through untouched. The rest are read into bytes,
 * turned into a string by the injected Encryptor, and re-sent as that string's UTF-8 bytes under
 * the same method with a rewritten Content-Type.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 统一加密拦截器
 */
public final class EncryptionInterceptor implements Interceptor {

    public final Encryptor encryptor;

    public EncryptionInterceptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realChain = chain;
        Request originalRequest = realChain.request();
        RequestBody originalBody = originalRequest.body();
        String method = originalRequest.method();

        // Bodyless requests such as a plain GET skip encryption, so a missing encryptor is only an
        // error once a body exists.
        if (originalBody == null) {
            return realChain.proceed(originalRequest);
        }

        if (encryptor == null) {
            throw new IllegalArgumentException("No encryption strategy");
        }

        final MediaType contentType = originalBody.contentType();
        // Only an exact application/x-protobuf type counts as protobuf; a null or any other
        // content type is treated as text.
        final boolean isProtobuf = contentType != null
                && "application".equals(contentType.type())
                && "x-protobuf".equals(contentType.subtype());
        final MediaType bodyType = isProtobuf ? MediaTypes.protobufType : MediaTypes.textType;

        final String encryptedContent;
        try {
            Buffer buffer = new Buffer();
            // Copies the original body before encrypting.
            originalBody.writeTo(buffer);
            byte[] sourceBytes = buffer.readByteArray();

            encryptedContent = encryptor.encrypt(sourceBytes);
        } catch (Exception e) {
            // Any failure while reading or encrypting is logged and rethrown unchecked, so proceed
            // is not called and the request is not sent.
            String errorMsg = (isProtobuf ? "Protobuf" : "String") + " encryption failed";
            if (e.getMessage() != null) {
                errorMsg += " - " + e.getMessage();
            }
            TapADLogger.e("EncryptionInterceptor" + errorMsg, e);
            throw new RuntimeException(errorMsg, e);
        }

        RequestBody encryptedBody = RequestBody.create(encryptedContent.getBytes(java.nio.charset.StandardCharsets.UTF_8), bodyType);
        Request.Builder builder = originalRequest.newBuilder();
        // header() replaces any existing value; only protobuf bodies also get the content-encoding
        // marker tap_cryptor.
        if (isProtobuf) {
            builder.header("Content-Type", "application/x-protobuf");
            builder.header("content-encoding", "tap_cryptor");
        } else {
            builder.header("Content-Type", "text/plain; charset=utf-8");
        }
        builder.method(method, encryptedBody);
        return realChain.proceed(builder.build());
    }
}
