/*
 * Subclasses override getValue to vary the value with progress. The base class ignores progress
 * and returns the public value field, which can be reassigned at any time.
 */
package com.tapsdk.tapad;

/** Replaces an animated property's value; by default with one fixed value. */
public class ValueCallback<T> {
    public T value;

    public ValueCallback(T value) {
        this.value = value;
    }

    /** The value at the given progress of the replaced animation. */
    public T getValue(float progress) {
        return value;
    }
}
