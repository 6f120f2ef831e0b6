package app.views;

import androidx.fragment.app.C_2;

/**
 * One fragment operation taking part in a transition effect.
 */
public final class EffectInfo {
    public final C_2 operation;

    public EffectInfo(C_2 operation) {
        this.operation = operation;
    }
}
