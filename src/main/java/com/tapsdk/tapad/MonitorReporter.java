/*
 * Fires monitor requests without waiting for them. send() filters and prepares each URL on the
 * caller's thread, then queues one background GET per URL. get() performs the request and only
 * logs failures, with no retry and no result returned to the caller.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends monitor (exposure and click) URLs in the background: each URL is requested once with GET,
 * the extra parameters appended to its query and the ad's dynamic headers set.
 */
public final class MonitorReporter {
    private static final MonitorReporter INSTANCE = new MonitorReporter();

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    public static void send(List<String> urls, HashMap params, List<DynamicHeader> headers) {
        // Null or empty lists send nothing.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Built once and shared by every request from this call.
        HashMap<String, String> headerValues = UrlHelper.buildDynamicHeaders(headers);
        for (String url : urls) {
            // URLs that UrlHelper.isHttpUrl rejects are skipped; the rest still go out.
            if (!UrlHelper.isHttpUrl(url)) {
                continue;
            }
            // Null params send the URL as given.
            String target = params == null ? url : UrlHelper.appendQueryParams(url, params);
            // One task per URL, so the requests run independently and may finish in any order.
            TaskRunner.BACKGROUND_EXECUTOR.execute(() -> get(target, headerValues));
        }
    }

    private static void get(String url, Map<String, String> headers) {
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        // Try-with-resources closes the response, whether or not the request succeeded.
        try (Response response = HttpClientHolder.getInstance().secondaryClient.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                // A non-success status is only logged.
                TapADLogger.e("MonitorReporter: " + url + " answered " + response.code());
            }
        } catch (Exception e) {
            TapADLogger.e("MonitorReporter: failed to send " + url, e);
        }
    }
}
