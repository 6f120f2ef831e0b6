/*
 * Turns an ErrorCode and a throwable into a flat parameter map and sends it as one analytics
 * event, provided AnalyticsReporter is enabled.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class ErrorReporter {

    public static void report(ErrorCode reportErrorCode, JSONException jsonException) {
        // The JSON overload adds no extra data.
        report(reportErrorCode, jsonException, Collections.EMPTY_MAP);
    }

    public static void report(ErrorCode reportErrorCode, Throwable error, Map<String, Object> extraData) {
        Map<String, Object> additionalParams = new HashMap<>();
        additionalParams.put("adn_inter_error_code", reportErrorCode.errorCode.code);
        additionalParams.put("adn_inter_error_desc", reportErrorCode.description);
        additionalParams.put("adn_error_detail_str", Throwables.stackTraceOf(error));

        // Extra data is merged last, so an entry using one of the three adn_ keys replaces the
        // built-in value.
        additionalParams.putAll(extraData);

        // Track the error using standard SDK error exposure

        AnalyticsReporter reporter = AnalyticsReporter.getInstance();
        // When reporting is disabled the method returns here without sending anything.
        if (!reporter.enabled) {
            return;
        }
        try {
            HashMap safeParams = new HashMap<>();
            safeParams.put("timestamp", System.currentTimeMillis());

            for (Map.Entry<String, Object> entry : additionalParams.entrySet()) {
                // Null values are dropped here, and internal_error_message is added below only
                // when the throwable has a message.
                if (entry.getValue() == null) continue;
                safeParams.put(entry.getKey(), entry.getValue());
            }
            safeParams.put("internal_error_name", "adn_internal_error");
            String internalErrorMessage = error.getMessage();
            if (internalErrorMessage != null) {
                safeParams.put("internal_error_message", internalErrorMessage);
            }
            reporter.trackEvent("fd91a2d8", new HashMap(safeParams));

        } catch (Exception e) {
            TapADLogger.e("ObservabilityManager: Error tracking standard exposure_origin", e);
        }
    }
}
