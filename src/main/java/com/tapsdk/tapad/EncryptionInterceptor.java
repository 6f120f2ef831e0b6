package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import buffer.Buffer;
import builder.RequestBuilder;
import chain.RealChain;
import core.ByteRequestBody;
import http.Chain;
import http.HeadersBuilder;
import http.Interceptor;
import http.MediaType;
import http.Request;
import http.Response;

/**
 * 统一加密拦截器
 */
public final class EncryptionInterceptor implements Interceptor {

    public final Encryptor encryptor;

    public EncryptionInterceptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    @Override
    public final Response intercept(Chain chain) {
        RealChain realChain = (RealChain) chain;
        Request originalRequest = realChain.request;
        ByteRequestBody originalBody = originalRequest.body;
        String method = originalRequest.method;

        // Requests without a body pass through unencrypted, even when no encryptor is set.
        if (originalBody == null) {
            return realChain.proceed(originalRequest);
        }

        if (encryptor == null) {
            throw new IllegalArgumentException("No encryption strategy");
        }

        final MediaType contentType = (MediaType) originalBody.contentType;
        // Only application/x-protobuf is treated as protobuf. Every other or missing content type
        // is sent as text.
        final boolean isProtobuf = contentType != null
                && "application".equals(contentType.type)
                && "x-protobuf".equals(contentType.subtype);
        final MediaType bodyType = isProtobuf ? MediaTypes.protobufType : MediaTypes.textType;

        final String encryptedContent;
        try {
            Buffer buffer = new Buffer();
            // Copies exactly byteCount bytes of the original body before encrypting.
            buffer.write((byte[]) originalBody.content, originalBody.byteCount);
            byte[] sourceBytes = buffer.readByteArray(buffer.size);

            encryptedContent = encryptor.encrypt(sourceBytes);
        } catch (Exception e) {
            // Encryption failures are logged and rethrown, so the request is never sent with the
            // plain body.
            String errorMsg = (isProtobuf ? "Protobuf" : "String") + " encryption failed";
            if (e.getMessage() != null) {
                errorMsg += " - " + e.getMessage();
            }
            TapADLogger.e("EncryptionInterceptor" + errorMsg, e);
            throw new RuntimeException(errorMsg, e);
        }

        ByteRequestBody encryptedBody = ByteRequestBody.create(bodyType, encryptedContent);
        RequestBuilder builder = originalRequest.newBuilder();
        // The protobuf branch also adds a content-encoding header. The original method is kept in
        // both cases.
        if (isProtobuf) {
            ((HeadersBuilder) builder.headers).set("Content-Type", "application/x-protobuf");
            ((HeadersBuilder) builder.headers).set("content-encoding", "tap_cryptor");
        } else {
            ((HeadersBuilder) builder.headers).set("Content-Type", "text/plain; charset=utf-8");
        }
        builder.method(method, encryptedBody);
        return realChain.proceed(builder.build());
    }
}
