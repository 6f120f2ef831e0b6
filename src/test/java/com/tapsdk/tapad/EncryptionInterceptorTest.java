/*
 * Checks EncryptionInterceptor by running requests through an OkHttpClient whose second
 * interceptor records the request and answers 200 itself. What gets captured is exactly what the
 * encryption stage produced, and no network is used. A Base64 Encryptor makes the expected bodies
 * easy to compute.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

public class EncryptionInterceptorTest {
    /**
     * Holds requests as seen after encryption, appended by the recording interceptor; send returns
     * the last one.
     */
    private final List<Request> sent = new ArrayList<>();

    private Request send(Encryptor encryptor, RequestBody body) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new EncryptionInterceptor(encryptor))
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create("", null)).build();
                })
                .build();
        Request.Builder request = new Request.Builder().url("http://127.0.0.1/x");
        // A body means POST and none means GET, since OkHttp refuses a GET with a body.
        request.method(body == null ? "GET" : "POST", body);
        client.newCall(request.build()).execute().close();
        return sent.get(sent.size() - 1);
    }

    /**
     * Writes the body into an okio Buffer and reads it back as UTF-8.
     */
    private static String text(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    private final Encryptor base64 = plain -> Base64.getEncoder().encodeToString(plain);

    @Test
    public void protobufBodyIsReplacedByTheEncryptedText() throws Exception {
        byte[] proto = {8, 1, 18, 2, 'o', 'k'};
        Request request = send(base64, RequestBody.create(proto, MediaType.get("application/x-protobuf")));
        assertEquals(Base64.getEncoder().encodeToString(proto), text(request.body()));
        // Only the protobuf path adds this content-encoding header and keeps the shared protobuf
        // media type object.
        assertEquals("tap_cryptor", request.header("content-encoding"));
        assertSame(MediaTypes.protobufType, request.body().contentType());
    }

    @Test
    public void textBodyIsSentAsTextAndNoBodyPassesUntouched() throws Exception {
        Request request = send(base64, RequestBody.create("{\"a\":1}", MediaType.get("application/json")));
        assertEquals(Base64.getEncoder().encodeToString("{\"a\":1}".getBytes(StandardCharsets.UTF_8)), text(request.body()));
        // A non-protobuf body is sent on as UTF-8 text with no content-encoding header.
        assertEquals("text/plain; charset=utf-8", request.body().contentType().toString());
        assertNull(request.header("content-encoding"));

        // With no body there is nothing to encrypt, so a null encryptor is accepted here.
        Request get = send(null, null);
        assertNull(get.body());
    }

    @Test
    public void bodyWithoutAnEncryptorIsRefused() {
        // A body with a null encryptor is rejected with IllegalArgumentException rather than being
        // sent.
        assertThrows(IllegalArgumentException.class,
                () -> send(null, RequestBody.create("x", MediaType.get("text/plain"))));
    }
}
