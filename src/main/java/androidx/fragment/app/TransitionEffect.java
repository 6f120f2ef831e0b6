/*
 * Pairs the operations a transition covers with its pop direction; the list is stored as given,
 * not copied, so its owner's later changes show through.
 */
package androidx.fragment.app;

import java.util.List;

/**
 * A transition effect: the operations it covers (transitionInfos, EffectInfo entries) and whether it
 * pops the back stack (isPop).
 */
public final class TransitionEffect {
    public final List<Object> transitionInfos;
    public final boolean isPop;

    public TransitionEffect(List<Object> infos, boolean isPop) {
        this.transitionInfos = infos;
        this.isPop = isPop;
    }
}
