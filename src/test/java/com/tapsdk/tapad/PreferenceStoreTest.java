/*
 * Exercises PreferenceStore's two persisted lists on Robolectric's application context. The first
 * is a connection queue that keeps insertion order and drops empty or null entries. The second is
 * an event list saved under the "EVENTS" key. That list comes back sorted by timestamp, skips
 * entries it cannot parse, and removes records by value. The last test checks that an EventRecord
 * survives a toJson/fromJson round trip with equal fields and hash.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    /**
     * One store named "test" per test instance; JUnit makes a new instance for every test method,
     * so no store object is shared between tests.
     */
    private final PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication(), "test");

    private void addEvent(String key, long timestamp) {
        // Every event gets the same segmentation, so the tests can tell events apart only by key
        // and timestamp.
        HashMap<String, Object> segmentation = new HashMap<>(Map.of("screen", "main", "level", 3));
        store.addEvent(key, segmentation, null, null, null, null, timestamp, 60, 2);
    }

    @Test
    public void connectionsQueueKeepsOrderAndIgnoresEmpty() {
        store.addConnection("a");
        store.addConnection("");
        store.addConnection(null);
        store.addConnection("b");
        store.addConnection("c");
        store.removeConnection("b");
        // Removing a value that was never queued is a no-op and leaves "a" and "c" in order.
        store.removeConnection("missing");
        assertArrayEquals(new String[] {"a", "c"}, store.getConnections());
        store.removeConnection("a");
        store.removeConnection("c");
        // Once every entry is removed, getConnections returns an empty array rather than null.
        assertArrayEquals(new String[] {}, store.getConnections());
    }

    @Test
    public void eventsComeBackByTimeAndAreRemoved() {
        addEvent("late", 30);
        addEvent("early", 10);
        addEvent("middle", 20);
        // Inserted as 30, 10, 20, they must come back as 10, 20, 30, so getEvents sorts by
        // timestamp rather than by insertion.
        ArrayList<EventRecord> events = store.getEvents();
        assertEquals(List.of("early", "middle", "late"), events.stream().map(e -> e.key).toList());
        assertEquals(Map.of("screen", "main", "level", 3), events.get(0).segmentation);
        assertEquals(1, events.get(0).count);

        // Passes back the first two returned records (early, middle), so removal must match stored
        // records by value; subList is copied because removeEvents takes an ArrayList.
        store.removeEvents(new ArrayList<>(events.subList(0, 2)));
        assertEquals(List.of("late"), store.getEvents().stream().map(e -> e.key).toList());
    }

    @Test
    public void unparseableStoredEventIsSkipped() {
        addEvent("kept", 5);
        // Reads the raw saved text straight from the store's underlying preferences, bypassing
        // getEvents.
        String stored = store.store.getString("EVENTS", "");
        // Prepends two bad entries joined by the same ":::" separator: one that is not JSON and
        // one that is JSON without a key. getEvents must drop both and still return "kept".
        store.putValue("EVENTS", "{broken:::{\"no\":\"key\"}:::" + stored);
        assertEquals(List.of("kept"), store.getEvents().stream().map(e -> e.key).toList());
    }

    @Test
    public void eventSurvivesJsonRoundTrip() throws Exception {
        EventRecord record = new EventRecord();
        record.key = "buy";
        // The long 1L << 40 (1099511627776) is beyond int range, so the round trip must keep it a
        // Long for equals to hold; the boolean must also survive.
        record.segmentation = new HashMap<>(Map.of("item", "sword", "big", 1L << 40, "on", true));
        record.segmentationArray = new HashMap<>(Map.of("ids", List.of(1, 2)));
        record.segmentationObject = new HashMap<>(Map.of("o", new HashMap<>(Map.of("x", "y"))));
        record.timestamp = 1700000000L;
        record.count = 2;
        record.sum = 1.5;
        EventRecord back = EventRecord.fromJson(new JSONObject(record.toJson().toString()));
        // Both equals and hashCode are compared, so both must cover every field, including the
        // nested array and object maps.
        assertEquals(record, back);
        assertEquals(record.hashCode(), back.hashCode());
    }
}
