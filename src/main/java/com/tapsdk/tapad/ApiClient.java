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
 * Sends requests to baseUrl plus a path. Every failure reaches the caller as ApiException, either
 * the one thrown here or a wrapped one.
 */
public final class ApiClient {

    /**
     * Joined to each path by plain concatenation. Paths such as "/bid/adn_sdk/api_v2" carry their
     * own leading slash.
     */
    public final String baseUrl;

    /**
     * Suffix appended after the browser or caller User-Agent. The rules for when it is added are
     * in sendRequest.
     */
    public final String userAgent;

    public final K2.u_2 client;

    public static final class Builder {
        public String baseUrl;
        public String userAgent;
        public K2.u_2 client;

        public static String getBaseUrl(Builder builder) {
            return builder.baseUrl;
        }

        public static K2.u_2 getClient(Builder builder) {
            return builder.client;
        }

        public static String getUserAgent(Builder builder) {
            return builder.userAgent;
        }
    }

    /**
     * Copies the builder's fields as they are; none is validated here.
     */
    public ApiClient(Builder builder) {
        baseUrl = Builder.getBaseUrl(builder);
        userAgent = Builder.getUserAgent(builder);
        client = Builder.getClient(builder);
    }

    /**
     * Returns the response body as text. A non-success status becomes ApiException with the error
     * body, and any other throwable becomes code 9999 with its message. An octet-stream reply or a
     * missing body both yield "".
     */
    public final String sendRequest(String path, HashMap params, HashMap header, String method, String body) {
        String url = UrlHelper.mergeQueryParams(baseUrl + path, params);
        J.d_2 builder = new J.d_2();
        builder.n(url);
        // The caller's User-Agent is held back from the loop so it can be merged below and set
        // once.
        String useragent = "";
        if (header != null) {
            for (Map.Entry<String, String> e : ((HashMap<String, String>) header).entrySet()) {
                if (e.getKey().equals("User-Agent")) {
                    useragent = e.getValue();
                } else {
                    String key = e.getKey();
                    String value = e.getValue();
                    K2.m_2 headers = (K2.m_2) builder.d;
                    K2.n_2.a(key);
                    K2.n_2.b(value, key);
                    headers.a(key, value);
                }
            }
        }

        // With browser_ua_enable == 1 and no browser UA, the caller UA gets the suffix only for
        // whitelisted URLs. With a browser UA, a non-whitelisted URL sends the browser UA alone.
        // With the experiment off or absent (-1), the suffix is always appended. Example: browser
        // UA "A" and suffix "B" give "A B".
        String webUA = WebUserAgentProvider.Holder.INSTANCE.userAgent;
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
        // An empty result leaves no User-Agent header set here.
        if (useragent.length() > 0) {
            // header replace UA, 而不是添加 UA
            builder.l("User-Agent");
            K2.m_2 headers = (K2.m_2) builder.d;
            K2.n_2.a("User-Agent");
            K2.n_2.b(useragent, "User-Agent");
            headers.a("User-Agent", useragent);
        }

        if (body == null) {
            builder.h(method, null);
        } else {
            // The caller's Content-Type header is reused for the body when non-empty; otherwise
            // application/json.
            String contentType = null;
            if (header != null && header.containsKey("Content-Type") && header.get("Content-Type") != null) {
                contentType = (String) header.get("Content-Type");
            }
            if (contentType == null || contentType.length() == 0) {
                contentType = "application/json";
            }
            K2.s_2 mediaType = null;
            try {
                mediaType = K2.s_2.a(contentType);
            } catch (IllegalArgumentException e) {
                // 格式不合法时返回null，处理为无 MediaType
            }

            builder.h(method, D.d_2.b(mediaType, body));
        }
        K2.A_2 response = null;
        try {
            K2.u_2 c = client;
            K2.y_2 req = builder.a();
            response = K2.x_2.c(c, req).a();
            // The error body is read before throwing so it travels in the exception. The catch
            // below rethrows ApiException unchanged.
            if (!response.b()) {
                String errorBody = response.g != null ? response.g.e() : "";
                throw new ApiException(response.c, response.d, errorBody, null);
            }

            // Binary replies are not read; callers get "", the same as for a missing body.
            if ("application/octet-stream".equals(response.f.c("Content-Type"))) {
                return "";
            } else if (response.g != null) {
                return response.g.e();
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

            if (throwable instanceof ApiException) {
                throw (ApiException) throwable;
            }

            throw new ApiException(9999, throwable.getMessage(), "", null);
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
     * POSTs parameter as JSON text and converts the reply with c. Conversion failures surface as
     * JSONException. rethrow lets checked throwables leave without a throws clause.
     */
    public final Object postForObject(TypeReference c, String path, HashMap params, HashMap header, JSONObject parameter) {
        try {
            String responseText = this.sendRequest(path, params, header, "POST", parameter.toString());
            try {
                return JsonConverter.fromJson(responseText, c);
            } catch (Exception e) {
                if (e instanceof JSONException) {
                    throw (Throwable) ((JSONException) e);
                } else {
                    // A reply "abc" and message "x" give "abc (caused by: x)".
                    JSONException exception = new JSONException(responseText + " (caused by: " + e.getMessage() + ")");
                    exception.initCause(e);
                    throw (Throwable) exception;
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * POSTs body's bytes as protobuf and parses the reply with parser. header must be non-null. A
     * missing response body yields null. The response is closed on both success and failure.
     */
    public final Object sendProtobuf(String path, HashMap params, HashMap header,
            com.tapsdk.tapad.protobuf.a0_2 body, MessageParser parser) throws IOException {
        String url = UrlHelper.mergeQueryParams(baseUrl + path, params);
        J.d_2 builder = new J.d_2();
        builder.n(url);
        for (Map.Entry<String, String> e : ((HashMap<String, String>) header).entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            K2.m_2 headers = (K2.m_2) builder.d;
            K2.n_2.a(key);
            K2.n_2.b(value, key);
            headers.a(key, value);
        }

        // Unlike sendRequest, the UA comes from getUserAgent(baseUrl) alone with no suffix. It is
        // added only when non-empty.
        String webUA = WebUserAgentProvider.Holder.INSTANCE.getUserAgent(baseUrl);
        if (!TextUtils.isEmpty(webUA)) {
            K2.m_2 headers = (K2.m_2) builder.d;
            K2.n_2.a("User-Agent");
            K2.n_2.b(webUA, "User-Agent");
            headers.a("User-Agent", webUA);
        }

        K2.m_2 headers = (K2.m_2) builder.d;
        K2.n_2.a("Content-Type");
        K2.n_2.b("application/x-protobuf", "Content-Type");
        headers.a("Content-Type", "application/x-protobuf");

        K2.s_2 mediaType = ProtobufMediaType.mediaType;
        byte[] content = body.c();
        long offset = 0;
        long byteCount = content.length;
        if ((offset | byteCount) < 0L || offset > content.length || content.length - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        builder.h("POST", new D.d_2(mediaType, content.length, content, 1));
        K2.u_2 c = client;
        K2.y_2 req = builder.a();
        K2.A_2 response = K2.x_2.c(c, req).a();
        K2.B_2 responseBody = response.g;

        Object obj;
        try {
            if (!response.b()) {
                String errorBody = "";
                if (responseBody != null) {
                    try {
                        errorBody = responseBody.e();
                    } catch (Throwable ignored) {
                    }
                }
                throw new ApiException(response.c, response.d, errorBody, null);
            }

            // A parse failure or error status goes through the catch, which closes the response. A
            // close failure is kept as suppressed.
            obj = responseBody == null ? null : parser.parseFrom(responseBody.a());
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

    /**
     * taciid is the first impression's space id when present and non-negative, else -1. It is
     * attached to every error's TrackBackData. A null response passes every check and is returned
     * as null.
     */
    public final TapAdResp.BidResponse requestBid(HashMap params, HashMap header, TapAdReq.BidRequest param) {
        long taciid = -1L;
        if (param.getImpressionsCount() > 0 && param.getImpression().getSpaceId() >= 0L) {
            taciid = param.getImpression().getSpaceId();
        }
        TapAdResp.BidResponse response = null;
        try {
            response = (TapAdResp.BidResponse) sendProtobuf("/bid/adn_sdk/api_v2", params, header, param,
                    TapAdResp.BidResponse.parser());
        } catch (IOException e) {
            // Transport failures map to code 102001.
            throw new ApiException(102001, e.getMessage(), "网络异常", new TrackBackData("", "", taciid));
        }

        // A non-zero code is checked first. An empty message falls back to the default text.
        if (response != null && response.getCode() != 0) {
            String msg = "未获取到广告素材:未知错误";
            if (!TextUtils.isEmpty(response.getMessage())) {
                msg = response.getMessage();
            }
            throw new ApiException(response.getCode(), msg, msg,
                    new TrackBackData(response.getRequestId(), response.getTrackId(), taciid));
        }
        // With code 0, a non-empty message still counts as failure (102006).
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            throw new ApiException(102006, response.getMessage(), response.getMessage(),
                    new TrackBackData(response.getRequestId(), response.getTrackId(), taciid));
        }
        // Only a successful response with no ads reaches this check.
        if (response != null && response.getAdsCount() < 1) {
            throw new NoAdFillException(response.getTrackId(), response.getRequestId());
        }
        return response;
    }

    /**
     * Throws the argument unchanged. The return type only lets callers write "throw rethrow(...)";
     * it never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
