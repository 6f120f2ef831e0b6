/*
 * Stores state for one instance id in two private SharedPreferences files. These hold a queue of
 * connection strings, a list of JSON event records, single key values and push-action keys, and
 * each list is stored as one string joined with ":::". The synchronized writers read a list back,
 * change it in memory and save the whole joined result with apply(). Connections are capped at
 * 1000 and events at 100, and additions beyond a cap are dropped silently.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreferenceStore {
    public final String instanceId;
    public final SharedPreferences store;
    public final SharedPreferences messagingStore;

    /**
     * Both file names are a fixed prefix plus instanceId, so different ids use different files. A
     * null context or a null or empty id throws IllegalArgumentException.
     */
    public PreferenceStore(Context context, String instanceId) {
        if (context == null) {
            throw new IllegalArgumentException("must provide valid context");
        }
        if (instanceId == null || instanceId.isEmpty()) {
            throw new IllegalArgumentException("instanceId must not be null or empty");
        }
        this.instanceId = instanceId;
        String _storePreferenceName = "COUNTLY_STORE_" + instanceId;
        String _messagingStorePreferenceName = "ly.count.android.api.messaging_" + instanceId;
        store = context.getSharedPreferences(_storePreferenceName, Context.MODE_PRIVATE);
        messagingStore = context.getSharedPreferences(_messagingStorePreferenceName, Context.MODE_PRIVATE);
    }

    public final String[] getConnections() {
        String connections = store.getString("CONNECTIONS", "");
        // An empty stored value gives an empty array, because splitting "" would return one empty
        // entry.
        return connections.length() == 0 ? new String[] {} : connections.split(":::");
    }

    public final void setAdvertisingId(String advertisingId) {
        store.edit().putString("ADVERTISING_ID", advertisingId).apply();
    }

    public final synchronized void addConnection(String con) {
        if (con == null || con.length() <= 0) {
            return;
        }
        ArrayList<String> connections = new ArrayList<>(Arrays.asList(getConnections()));
        // A queue that already holds 1000 entries drops the new one without error.
        if (connections.size() >= 1000) {
            // too many connections in the queue
            return;
        }
        connections.add(con);

        // apply() updates the in-memory values at once and writes to disk in the background, so
        // the next getConnections already sees the change.
        SharedPreferences.Editor editor = store.edit();
        editor.putString("CONNECTIONS", joinStrings(connections));
        editor.apply();
    }

    public final synchronized void removeConnection(String con) {
        if (con == null || con.length() <= 0) {
            return;
        }
        ArrayList<String> connections = new ArrayList<>(Arrays.asList(getConnections()));
        // ArrayList.remove drops only the first equal entry, so duplicates stay. Nothing is
        // written when no entry matched.
        if (connections.remove(con)) {
            SharedPreferences.Editor editor = store.edit();
            editor.putString("CONNECTIONS", joinStrings(connections));
            editor.apply();
        }
    }

    public final ArrayList<EventRecord> getEvents() {
        String events = store.getString("EVENTS", "");
        String[] all = events.length() == 0 ? new String[] {} : events.split(":::");
        ArrayList<EventRecord> eventRecords = new ArrayList<>(all.length);

        for (String jsonString : all) {
            // A string that is not valid JSON, or that fromJson returns as null, is skipped
            // instead of failing the whole read.
            try {
                EventRecord eventRecord = EventRecord.fromJson(new JSONObject(jsonString));
                if (null != eventRecord) {
                    eventRecords.add(eventRecord);
                }
            } catch (JSONException ignored) {
            }
        }
        // The result is ordered by EventTimeComparator, not by stored order.
        Collections.sort(eventRecords, new EventTimeComparator());

        return eventRecords;
    }

    public final synchronized void putValue(String Key, String Value) {
        SharedPreferences.Editor edit;
        // A null value removes the key instead of storing it.
        if (Value == null) {
            edit = store.edit().remove(Key);
        } else {
            edit = store.edit().putString(Key, Value);
        }
        edit.apply();
    }

    public final synchronized void addEvent(String key, HashMap segmentation, HashMap segmentationObject, HashMap segmentationArray, HashMap additionalInfo, HashMap customMetrics, long customMetricsTimestampSeconds, int timeSinceNoonSeconds, int dow) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.key = key;
        eventRecord.segmentation = segmentation;
        eventRecord.segmentationArray = segmentationArray;
        eventRecord.segmentationObject = segmentationObject;
        eventRecord.additionalInfo = additionalInfo;
        eventRecord.customMetrics = customMetrics;
        eventRecord.timestamp = customMetricsTimestampSeconds;
        eventRecord.timeSinceNoon = timeSinceNoonSeconds;
        eventRecord.dow = dow;
        // A new record always starts with count 1, sum 0 and duration 0, and its timestamp is the
        // seconds value passed in.
        eventRecord.count = 1;
        eventRecord.sum = 0.0;
        eventRecord.duration = 0.0;

        ArrayList<EventRecord> eventRecords = getEvents();

        // When 100 records are already stored, the new event is dropped. Below that, the whole
        // list is rewritten in the sorted order from getEvents, which also discards stored entries
        // that failed to parse.
        if (eventRecords.size() < 100) {
            eventRecords.add(eventRecord);

            SharedPreferences.Editor editor = store.edit();
            ArrayList<String> eventRecordJSONs = new ArrayList<>();
            for (EventRecord record : eventRecords) {
                eventRecordJSONs.add(record.toJson().toString());
            }

            editor.putString("EVENTS", joinStrings(eventRecordJSONs));
            editor.apply();
        }
    }

    /**
     * Puts ":::" between items but not after the last, so [a, b, c] gives a:::b:::c and an empty
     * list gives an empty string. An item containing ":::" reads back as several items.
     */
    public static String joinStrings(ArrayList<String> strings) {
        StringBuilder stringBuilder = new StringBuilder();
        int count = 0;
        for (String s : strings) {
            stringBuilder.append(s);

            count++;
            if (count < strings.size()) {
                stringBuilder.append(":::");
            }
        }
        return stringBuilder.toString();
    }

    public final synchronized void removeEvents(ArrayList<EventRecord> eventRecords) {
        if (eventRecords.size() > 0) {
            ArrayList<EventRecord> originalEventRecords = getEvents();

            // removeAll matches records with EventRecord.equals. Storage is rewritten only if
            // something matched, and an empty argument skips the read.
            if (originalEventRecords.removeAll(eventRecords)) {
                SharedPreferences.Editor editor = store.edit();
                ArrayList<String> eventRecordJSONs = new ArrayList<>();
                for (EventRecord record : originalEventRecords) {
                    eventRecordJSONs.add(record.toJson().toString());
                }

                editor.putString("EVENTS", joinStrings(eventRecordJSONs));
                editor.apply();
            }
        }
    }

    // Push notification actions
    public final void clearPushActions() {
        // Both push-action keys are in the messaging file, not the main store, and each removal is
        // applied as its own edit.
        SharedPreferences messagingPrefs = messagingStore;
        messagingPrefs.edit().remove("PUSH_ACTION_ID").apply();
        messagingPrefs.edit().remove("PUSH_ACTION_INDEX").apply();
    }
}
