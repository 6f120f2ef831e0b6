/*
 * Both maps hold weak references as keys and values, so their referents can still be collected.
 * WeakReference does not override equals, so lookups compare by identity and need the very
 * reference object that was stored.
 */
package com.tapsdk.tapad;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Weak pairs the feed ad looks up on a passive click: viewRefs maps a feed ad to the view it was
 * clicked on, adObjectRefs an AdInfo to the bid response's AdObject it was made from.
 */
public final class ViewTracker {
    public static final Map<WeakReference, WeakReference> viewRefs = new ConcurrentHashMap<>();
    public static final Map<WeakReference, WeakReference> adObjectRefs = new ConcurrentHashMap<>();
}
