/*
 * A contract for a keyed coroutine context: Element narrows it to one entry, and
 * AbstractCoroutineContextElement implements Element by forwarding get, minusKey and plus.
 */
package j2;

import kotlin.jvm.functions.Function2;

/**
 * fold passes an accumulator through operation; get and minusKey take a key, and plus takes another
 * context.
 */
public interface CoroutineContext {
    /**
     * The accumulator's type is open; operation receives it together with each element.
     */
    Object fold(Object acc, Function2 operation);
    Element get(Key key);
    CoroutineContext minusKey(Key key);
    CoroutineContext plus(CoroutineContext context);

    /** A context element: a context of one entry that knows its own key. */
    interface Element extends CoroutineContext {
        Key getKey();
    }

    /** Key of a context element; keys are compared by identity. */
    interface Key {
    }
}
