/*
 * Describes one fragment operation as its final view state, the fragment whose view receives it,
 * and the effects still pending. AnimationEffect adds itself to effects when constructed and
 * completeEffect removes it, so an empty list means no effect is left running.
 */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

import app.support.FragmentStateApplier;

/**
 * A fragment operation: the state its fragment's view ends in, the fragment, and the effects still
 * running for it; completeEffect(effect) marks one effect complete.
 */
public final class Operation {
    public final FragmentStateApplier.State finalState;
    public final OperationFragment fragment;
    public final List<AnimationEffect> effects = new ArrayList<>();

    public Operation(FragmentStateApplier.State finalState, OperationFragment fragment) {
        this.finalState = finalState;
        this.fragment = fragment;
    }

    public void completeEffect(AnimationEffect effect) {
        effects.remove(effect);
    }
}
