package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

import app.support.FragmentStateApplier;

/**
 * A fragment operation: the state its fragment's view ends in (a), the fragment (c), and the
 * effects still running for it; c(effect) marks one effect complete.
 */
public final class C_2 {
    public final FragmentStateApplier.State a;
    public final OperationFragment c;
    public final List<c_2> effects = new ArrayList<>();

    public C_2(FragmentStateApplier.State finalState, OperationFragment fragment) {
        this.a = finalState;
        this.c = fragment;
    }

    public void c(c_2 effect) {
        effects.remove(effect);
    }
}
