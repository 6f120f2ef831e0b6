package androidx.fragment.app;

import java.util.List;

/**
 * A transition effect: the operations it covers (c, EffectInfo entries) and whether it pops the
 * back stack (o).
 */
public final class g_2 {
    public final List<Object> c;
    public final boolean o;

    public g_2(List<Object> infos, boolean isPop) {
        this.c = infos;
        this.o = isPop;
    }
}
