/*
 * Sorts events oldest first using Long.compare, which avoids the overflow of subtraction; equal
 * timestamps compare as 0 and keep whatever order a stable sort gives them.
 */
package com.tapsdk.tapad;

import java.util.Comparator;

/** Orders events by timestamp, oldest first. */
public final class EventTimeComparator implements Comparator<EventRecord> {
    @Override
    public int compare(EventRecord a, EventRecord b) {
        return Long.compare(a.timestamp, b.timestamp);
    }
}
