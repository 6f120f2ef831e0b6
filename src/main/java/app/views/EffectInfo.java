/*
 * Immutable holder of a single Operation; the reference is stored as given.
 */
package app.views;

import androidx.fragment.app.Operation;

/**
 * One fragment operation taking part in a transition effect.
 */
public final class EffectInfo {
    public final Operation operation;

    public EffectInfo(Operation operation) {
        this.operation = operation;
    }
}
