/*
 * Issues HTTP calls over one shared OkHttp client, building each URL as baseUrl plus a path with
 * query parameters merged in. sendRequest handles text bodies and the choice of user agent, and
 * postForObject uses it to parse the reply through a type reference. sendProtobuf posts a protobuf
 * message and parses the reply with a given parser, and requestBid builds on it to turn a bid
 * reply into either a result or a typed exception. Every call uses execute(), so it blocks the
 * calling thread until a reply or failure arrives.
 */
package com.tapsdk.tapad;

import android.text.TextUtils;

import com.tapsdk.tapad.model.entities.TapAdReq;
import com.tapsdk.tapad.model.entities.TapAdResp;
import com.tapsdk.tapad.model.entities.TrackBackData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to baseUrl plus a path. Every failure reaches the caller as ServerException, either
 * the one thrown here or a wrapped one.
 */
public final class ApiClient {

    /**
     * Joined to each path by plain concatenation, so any slash between the two must come from one
     * of them.
     */
    public final String baseUrl;

    /**
     * SDK user-agent suffix, appended after a web or caller user agent in the cases that
     * sendRequest chooses.
     */
    public final String userAgent;

    public final okhttp3.OkHttpClient client;

    /**
     * Read once by the ApiClient constructor, so assigning new values to a builder later does not
     * change a client already built.
     */
    public static final class Builder {
        public String baseUrl;
        public String userAgent;
        public okhttp3.OkHttpClient client;

        public static String getBaseUrl(Builder builder) {
            return builder.baseUrl;
        }

        public static okhttp3.OkHttpClient getClient(Builder builder) {
            return builder.client;
        }

        public static String getUserAgent(Builder builder) {
            return builder.userAgent;
        }
    }

    public ApiClient(Builder builder) {
        baseUrl = Builder.getBaseUrl(builder);
        userAgent = Builder.getUserAgent(builder);
        client = Builder.getClient(builder);
    }

    /**
     * Returns the response body as text. A non-success status becomes ServerException with the error
     * body, and any other throwable becomes code 9999 with its message. An octet-stream reply or a
     * missing body both yield "".
     */
    public final String sendRequest(String path, HashMap params, HashMap header, String method, String body) {
        String url = UrlHelper.mergeQueryParams(baseUrl + path, params);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(url);
        String useragent = "";
        // Every caller header except User-Agent is added as given, Content-Type included; a caller
        // User-Agent is held back for the merge below, and a null map skips this step.
        if (header != null) {
            for (Map.Entry<String, String> e : ((HashMap<String, String>) header).entrySet()) {
                if (e.getKey().equals("User-Agent")) {
                    useragent = e.getValue();
                } else {
                    String key = e.getKey();
                    String value = e.getValue();
                    builder.addHeader(key, value);
                }
            }
        }

        // The agent depends on browser_ua_enable, which counts as on only when it equals 1 (absent
        // reads as -1). With web agent W, caller agent C and S for userAgent: when off, W gives "W
        // S" and C is dropped; without W, C gives "C S" and no C gives no header. When on, W gives
        // "W S" for whitelisted URLs and plain "W" otherwise; without W, C becomes "C S" only for
        // whitelisted URLs.
        String webUA = WebUserAgentProvider.InstanceHolder.instance.userAgent;
        if (((Integer) ExperimentConfig.getExperimentValue("browser_ua_enable", Integer.class, -1)).intValue() == 1) {
            if (webUA == null || webUA.length() <= 0) {
                if (useragent != null && useragent.length() > 0) {
                    if (WebUserAgentProvider.isWhitelisted(url)) {
                        useragent = useragent + " " + userAgent;
                    }
                } else {
                    useragent = "";
                }
            } else if (!WebUserAgentProvider.isWhitelisted(url)) {
                useragent = webUA;
            } else {
                useragent = webUA + " " + userAgent;
            }
        } else if (webUA == null || webUA.length() <= 0) {
            if (useragent != null && useragent.length() > 0) {
                useragent = useragent + " " + userAgent;
            } else {
                useragent = "";
            }
        } else {
            useragent = webUA + " " + userAgent;
        }
        // An empty result sets no User-Agent header, which leaves the choice to OkHttp.
        if (useragent.length() > 0) {
            // header replace UA, 而不是添加 UA
            builder.header("User-Agent", useragent);
        }

        if (body == null) {
            builder.method(method, null);
        } else {
            String contentType = null;
            // The body's type comes from the caller's Content-Type header and defaults to
            // application/json when that is absent or empty; a value OkHttp cannot parse sends the
            // body with no media type.
            if (header != null && header.containsKey("Content-Type") && header.get("Content-Type") != null) {
                contentType = (String) header.get("Content-Type");
            }
            if (contentType == null || contentType.length() == 0) {
                contentType = "application/json";
            }
            okhttp3.MediaType mediaType = null;
            try {
                mediaType = okhttp3.MediaType.get(contentType);
            } catch (IllegalArgumentException e) {
                // 格式不合法时返回null，处理为无 MediaType
            }

            builder.method(method, okhttp3.RequestBody.create(body, mediaType));
        }
        okhttp3.Response response = null;
        try {
            okhttp3.Request req = builder.build();
            response = client.newCall(req).execute();
            // The error body is read before throwing so it travels in the exception. The catch
            // below rethrows ServerException unchanged.
            if (!response.isSuccessful()) {
                String errorBody = response.body() != null ? response.body().string() : "";
                throw new ServerException(response.code(), response.message(), errorBody, null);
            }

            if ("application/octet-stream".equals(response.header("Content-Type"))) {
                return "";
            } else if (response.body() != null) {
                return response.body().string();
            } else {
                return "";
            }
        } catch (Throwable throwable) {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception ignored) {
                }
            }

            if (throwable instanceof ServerException) {
                throw (ServerException) throwable;
            }

            throw new ServerException(9999, throwable.getMessage(), "", null);
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Sends parameter's JSON text as a POST body, so parameter must be non-null. A parse failure
     * surfaces as a JSONException whose message starts with the raw reply. rethrow passes that,
     * and any ServerException, out unchanged with no wrapping.
     */
    public final Object postForObject(TypeReference c, String path, HashMap params, HashMap header, JSONObject parameter) {
        try {
            String responseText = this.sendRequest(path, params, header, "POST", parameter.toString());
            try {
                return JsonConverter.fromJson(responseText, c);
            } catch (Exception e) {
                if (e instanceof JSONException) {
                    throw e;
                } else {
                    JSONException exception = new JSONException(responseText + " (caused by: " + e.getMessage() + ")");
                    exception.initCause(e);
                    throw exception;
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The header map must be non-null because it is iterated directly. A reply without a body
     * yields null, and an IOException from the network call reaches the caller.
     */
    public final Object sendProtobuf(String path, HashMap params, HashMap header,
            com.google.protobuf.MessageLite body, com.google.protobuf.Parser<?> parser) throws IOException {
        String url = UrlHelper.mergeQueryParams(baseUrl + path, params);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(url);
        for (Map.Entry<String, String> e : ((HashMap<String, String>) header).entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            builder.addHeader(key, value);
        }

        // The User-Agent comes only from the web user-agent provider for baseUrl. It is added
        // rather than replaced, so a User-Agent entry in header is sent alongside it.
        String webUA = WebUserAgentProvider.InstanceHolder.instance.getUserAgent(baseUrl);
        if (!TextUtils.isEmpty(webUA)) {
            builder.addHeader("User-Agent", webUA);
        }

        builder.addHeader("Content-Type", "application/x-protobuf");

        byte[] content = body.toByteArray();
        long offset = 0;
        long byteCount = content.length;
        if ((offset | byteCount) < 0L || offset > content.length || content.length - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        builder.method("POST", okhttp3.RequestBody.create(content, MediaTypes.protobufType));
        okhttp3.Request req = builder.build();
        okhttp3.Response response = client.newCall(req).execute();
        okhttp3.ResponseBody responseBody = response.body();

        Object obj;
        try {
            if (!response.isSuccessful()) {
                // The error body is read on a best-effort basis and stays empty if reading fails,
                // so the status code is still reported.
                String errorBody = "";
                if (responseBody != null) {
                    try {
                        errorBody = responseBody.string();
                    } catch (Throwable ignored) {
                    }
                }
                throw new ServerException(response.code(), response.message(), errorBody, null);
            }

            obj = responseBody == null ? null : parser.parseFrom(responseBody.bytes());
        } catch (Throwable throwable) {
            try {
                response.close();
            } catch (Throwable suppressed) {
                throwable.addSuppressed(suppressed);
            }
            throw throwable;
        }
        response.close();
        return obj;
    }

    public final TapAdResp.BidResponse requestBid(HashMap params, HashMap header, TapAdReq.BidRequest param) {
        // The first impression's space id, or -1 when there are no impressions or the id is
        // negative, goes into every TrackBackData built below.
        long taciid = -1L;
        if (param.getImpressionsCount() > 0 && param.getImpressions(0).getSpaceId() >= 0L) {
            taciid = param.getImpressions(0).getSpaceId();
        }
        TapAdResp.BidResponse response = null;
        try {
            response = (TapAdResp.BidResponse) sendProtobuf("/bid/adn_sdk/api_v2", params, header, param,
                    TapAdResp.BidResponse.parser());
        } catch (IOException e) {
            // Transport errors become code 102001 with empty request and track ids.
            throw new ServerException(102001, e.getMessage(), "网络异常", new TrackBackData("", "", taciid));
        }

        // A non-zero code is checked first; an empty message falls back to a fixed default text,
        // which is used as both message and body.
        if (response != null && response.getCode() != 0) {
            String msg = "未获取到广告素材:未知错误";
            if (!TextUtils.isEmpty(response.getMessage())) {
                msg = response.getMessage();
            }
            throw new ServerException(response.getCode(), msg, msg,
                    new TrackBackData(response.getRequestId(), response.getTrackId(), taciid));
        }
        // Even with code 0, a non-empty message counts as failure. Example: code 0, message "x"
        // and 3 ads throws 102006 instead of returning.
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            throw new ServerException(102006, response.getMessage(), response.getMessage(),
                    new TrackBackData(response.getRequestId(), response.getTrackId(), taciid));
        }
        // Only code 0, an empty message and at least one ad return normally, and zero ads throws
        // NoAdFillException. A reply without a body returns null.
        if (response != null && response.getAdsCount() < 1) {
            throw new NoAdFillException(response.getTrackId(), response.getRequestId());
        }
        return response;
    }

    /**
     * The generic parameter lets a checked throwable leave without a throws clause; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
