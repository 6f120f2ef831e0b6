/*
 * A base for coroutine contexts that hold a single entry. The key is fixed when the element is
 * constructed, and fold and getKey are answered locally and are final. get, minusKey and plus hand
 * this element and their argument to W2.ContextOperations and return whatever it gives back.
 * Subclasses can still override get and minusKey, but not plus.
 */
package j2;

import kotlin.jvm.functions.Function2;

/**
 * Element that carries its own key; fold folds by passing the accumulator and this element to
 * operation.
 */
public abstract class AbstractCoroutineContextElement implements CoroutineContext.Element {
    public final CoroutineContext.Key key;

    public AbstractCoroutineContextElement(CoroutineContext.Key key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object acc, Function2 operation) {
        // operation runs exactly once, so folding a lone element yields operation(acc, this) and
        // nothing more.
        return operation.invoke(acc, this);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return W2.ContextOperations.elementMinusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return W2.ContextOperations.elementPlus(this, context);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return key;
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return W2.ContextOperations.elementGet(this, key);
    }
}
