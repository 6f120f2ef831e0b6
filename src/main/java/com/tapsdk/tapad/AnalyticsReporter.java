/*
 * Keeps SDK analytics on a persistent two-stage queue and uploads it in the background. trackEvent
 * stamps each event with time fields, stores it in PreferenceStore and schedules flush. The
 * report, trackInteraction and trackAction helpers only build the parameter map for it. flush
 * folds all pending events into one JSON body, then posts the stored bodies in order and stops at
 * the first rejection. Anything unsent is retried on the next flush, which init or the next event
 * triggers.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's analytics: each event is queued in the app's preferences (PreferenceStore), then the
 * queued events are posted as one JSON request to the analytics endpoint; a request stays queued
 * until the endpoint accepts it. Events are dropped while the reporter is disabled or before
 * init.
 */
public final class AnalyticsReporter {
    public static final String EVENT_PATH = "/event/track";
    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    /**
     * Checked for every event; clearing it drops new events but leaves those already queued to be
     * sent.
     */
    public volatile boolean enabled = true;
    private volatile PreferenceStore store;

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        store = new PreferenceStore(context.getApplicationContext(), "tapad");
        // Flushes at start, so events and requests still stored in preferences from an earlier run
        // are sent.
        TaskRunner.BACKGROUND_EXECUTOR.execute(this::flush);
    }

    public void trackEvent(String eventId, HashMap params) {
        PreferenceStore queue = store;
        if (!enabled || queue == null) {
            return;
        }
        Calendar now = Calendar.getInstance();
        // Seconds since local midnight, e.g. 14:05:30 gives 14*3600 + 5*60 + 30 = 50730; the day
        // of week is shifted to 0 for Sunday through 6 for Saturday.
        int sinceMidnight = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        // The params are copied, so later changes by the caller don't alter the queued event; the
        // timestamp is in whole seconds.
        queue.addEvent(eventId, new HashMap(params), null, null, null, null, now.getTimeInMillis() / 1000,
                sinceMidnight, now.get(Calendar.DAY_OF_WEEK) - 1);
        TaskRunner.BACKGROUND_EXECUTOR.execute(this::flush);
    }

    public void report(String requestId, String trackId, AdType adType, Map params) {
        trackEvent("ad_report", adParams(requestId, trackId, adType, params));
    }

    public void report(String requestId, String trackId, int visiblePercent, long visibleMillis, Map params) {
        HashMap<String, Object> event = adParams(requestId, trackId, null, params);
        event.put("visible_percent", visiblePercent);
        event.put("visible_ms", visibleMillis);
        trackEvent("ad_report", event);
    }

    public void report(AdType adType, AdInfo adInfo, Map params) {
        report(adInfo.trackBackData.requestId, adInfo.trackId, adType, params);
    }

    public void report(String requestId, String trackId, Map params) {
        trackEvent("ad_report", adParams(requestId, trackId, null, params));
    }

    public void trackInteraction(String requestId, String trackId, AdType adType, HashMap params) {
        trackEvent("ad_interaction", adParams(requestId, trackId, adType, params));
    }

    public void trackAction(String requestId, String trackId, AdType adType, String action, String reason, HashMap params) {
        HashMap<String, Object> event = adParams(requestId, trackId, adType, params);
        event.put("action", action);
        event.put("reason", reason);
        trackEvent("ad_action", event);
    }

    /**
     * Caller params go in first, so request_id, track_id and ad_type override any keys of the same
     * name; null params yield only these fields.
     */
    private static HashMap<String, Object> adParams(String requestId, String trackId, AdType adType, Map params) {
        HashMap<String, Object> event = new HashMap<>();
        if (params != null) {
            event.putAll(params);
        }
        event.put("request_id", requestId);
        event.put("track_id", trackId);
        if (adType != null) {
            event.put("ad_type", adType.name());
        }
        return event;
    }

    /** Moves the queued events into one request, then posts the queued requests in order. */
    private synchronized void flush() {
        // Being synchronized, flushes run one at a time, so two background runs cannot bundle or
        // post the same queued items.
        PreferenceStore queue = store;
        try {
            ArrayList<EventRecord> events = queue.getEvents();
            if (!events.isEmpty()) {
                JSONArray array = new JSONArray();
                for (EventRecord event : events) {
                    array.put(event.toJson());
                }
                // The request is stored before its events are removed, so an interruption between
                // these two steps cannot lose the events.
                queue.addConnection(new JSONObject().put("events", array).toString());
                queue.removeEvents(events);
            }
            for (String connection : queue.getConnections()) {
                Request request = new Request.Builder().url(ApiConstants.MAIN_API_URL + EVENT_PATH)
                        .post(RequestBody.create(connection, MediaTypes.jsonType)).build();
                try (Response response = HttpClientHolder.getInstance().secondaryClient.newCall(request).execute()) {
                    // Stops at the first rejected request, keeping it and every later one queued
                    // in order for the next flush.
                    if (!response.isSuccessful()) {
                        return;
                    }
                }
                queue.removeConnection(connection);
            }
        } catch (Exception e) {
            // Any exception, network errors included, is logged here and leaves the unsent
            // requests queued.
            TapADLogger.e("AnalyticsReporter: upload failed", e);
        }
    }
}
