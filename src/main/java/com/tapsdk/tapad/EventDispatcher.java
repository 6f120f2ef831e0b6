/*
 * A process-wide singleton that delivers each event synchronously, on the caller's thread, to
 * every listener in the order they registered.
 */
package com.tapsdk.tapad;

import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's in-process event bus: each dispatched event goes to every registered listener. */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        // addIfAbsent prevents a listener from being registered twice and so called twice for one
        // event.
        listeners.addIfAbsent(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(Object event) {
        // Iterates a snapshot, so listeners that register or unregister during delivery take
        // effect from the next event onward.
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public interface Listener {
        void onEvent(Object event);
    }
}
