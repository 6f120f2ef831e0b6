package j2;

import kotlin.jvm.functions.Function2;

/**
 * Element that carries its own key; h folds by passing the accumulator and this element to
 * operation.
 */
public abstract class a_2 implements g_2 {
    public final h_2 a;

    public a_2(h_2 key) {
        this.a = key;
    }

    @Override
    public final Object h(Object acc, Function2 operation) {
        return operation.invoke(acc, this);
    }

    @Override
    public i_2 e(h_2 key) {
        return W2.a_2.H(this, key);
    }

    @Override
    public final i_2 d(i_2 context) {
        return W2.a_2.N(this, context);
    }

    @Override
    public final h_2 getKey() {
        return a;
    }

    @Override
    public g_2 m(h_2 key) {
        return W2.a_2.t(this, key);
    }
}
