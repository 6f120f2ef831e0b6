/*
 * Minimal lifecycle dispatcher: observers are kept in insertion order, duplicates allowed, and
 * each event goes to them in that order.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.p_2;
import androidx.lifecycle.r_2;

import java.util.ArrayList;

/**
 * An activity's lifecycle: hands each event to the observers added to it; removeObserver() removes
 * one.
 */
public final class HostLifecycle {
    private final ArrayList<p_2> observers = new ArrayList<>();

    public void addObserver(p_2 observer) {
        observers.add(observer);
    }

    public void removeObserver(p_2 observer) {
        // Removes only the first occurrence of an observer added more than once.
        observers.remove(observer);
    }

    /** An observer removed during the event still gets it; one added then does not. */
    public void handleEvent(r_2 source, Lifecycle.Event event) {
        // Iterating over a snapshot lets observers add or remove observers during dispatch without
        // a ConcurrentModificationException.
        for (p_2 observer : new ArrayList<>(observers)) {
            observer.a(source, event);
        }
    }
}
