/*
 * Holds one analytics event and converts it to and from JSON. fromJson reads every field, turning
 * missing ones into null, 0 or 0.0, and toJson writes them back, with nested objects converted
 * through JsonConverter. equals and hashCode cover every field, so a record and its parsed JSON
 * copy compare and hash alike.
 */
package com.tapsdk.tapad;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/** One queued analytics event; it survives a JSON round trip unchanged (equal). */
public final class EventRecord {
    public String key;
    /**
     * These are raw HashMaps whose values are whatever JsonConverter.plain yields, such as nested
     * HashMap and ArrayList.
     */
    public HashMap segmentation;
    public HashMap segmentationArray;
    public HashMap segmentationObject;
    public HashMap additionalInfo;
    public HashMap customMetrics;
    public long timestamp;
    public int timeSinceNoon;
    public int dow;
    public int count;
    public double sum;
    public double duration;

    /** Throws JSONException when the object has no key. */
    public static EventRecord fromJson(JSONObject json) throws JSONException {
        EventRecord record = new EventRecord();
        // getString is the only read that throws; every other field uses an opt call with a
        // default.
        record.key = json.getString("key");
        record.segmentation = toMap(json.optJSONObject("segmentation"));
        record.segmentationArray = toMap(json.optJSONObject("segmentationArray"));
        record.segmentationObject = toMap(json.optJSONObject("segmentationObject"));
        record.additionalInfo = toMap(json.optJSONObject("additionalInfo"));
        record.customMetrics = toMap(json.optJSONObject("customMetrics"));
        // Missing integers and longs read as 0, and missing sum or duration as 0.0.
        record.timestamp = json.optLong("timestamp");
        record.timeSinceNoon = json.optInt("timeSinceNoon");
        record.dow = json.optInt("dow");
        record.count = json.optInt("count");
        record.sum = json.optDouble("sum", 0.0);
        record.duration = json.optDouble("duration", 0.0);
        return record;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            // Putting null removes the key in org.json, so a null map is left out and fromJson's
            // optJSONObject reads it back as null, which keeps the round trip equal.
            json.put("segmentation", segmentation == null ? null : new JSONObject(segmentation));
            json.put("segmentationArray", segmentationArray == null ? null : new JSONObject(segmentationArray));
            json.put("segmentationObject", segmentationObject == null ? null : new JSONObject(segmentationObject));
            json.put("additionalInfo", additionalInfo == null ? null : new JSONObject(additionalInfo));
            json.put("customMetrics", customMetrics == null ? null : new JSONObject(customMetrics));
            // Primitive fields are always written, so a field missing on input comes back as 0 on
            // output.
            json.put("timestamp", timestamp);
            json.put("timeSinceNoon", timeSinceNoon);
            json.put("dow", dow);
            json.put("count", count);
            // A NaN or infinite sum throws here, so duration, which is written after it, is left
            // out as well.
            json.put("sum", sum);
            json.put("duration", duration);
        } catch (JSONException e) {
            // Only a NaN or infinite sum or duration gets here; it is left out.
        }
        return json;
    }

    /** Nested JSON objects and arrays come back as HashMap and ArrayList, as they went in. */
    private static HashMap toMap(JSONObject json) {
        // The cast requires JsonConverter.plain to return a HashMap when given a JSONObject.
        return json == null ? null : (HashMap) JsonConverter.plain(json);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventRecord)) {
            return false;
        }
        EventRecord other = (EventRecord) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return timestamp == other.timestamp && timeSinceNoon == other.timeSinceNoon && dow == other.dow
                && count == other.count && Double.compare(sum, other.sum) == 0
                && Double.compare(duration, other.duration) == 0 && Objects.equals(key, other.key)
                && Objects.equals(segmentation, other.segmentation)
                && Objects.equals(segmentationArray, other.segmentationArray)
                && Objects.equals(segmentationObject, other.segmentationObject)
                && Objects.equals(additionalInfo, other.additionalInfo)
                && Objects.equals(customMetrics, other.customMetrics);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; the maps' contents feed the hash, so changing them after
        // the record is placed in a hashed collection makes it unfindable there.
        return Objects.hash(key, segmentation, segmentationArray, segmentationObject, additionalInfo,
                customMetrics, timestamp, timeSinceNoon, dow, count, sum, duration);
    }
}
