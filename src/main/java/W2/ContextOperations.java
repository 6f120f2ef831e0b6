/*
 * Implements context lookup, removal and combination for single elements and chains of them. EMPTY
 * is the neutral context, and elementGet, elementMinusKey and elementPlus give a lone element's
 * behaviour. plus builds a left-leaning chain of Combined nodes by folding the added context from
 * its oldest element to its newest. Each step removes the element's key from the accumulator and
 * appends the element, so a later element replaces an earlier one with the same key and moves to
 * the end. Keys are matched by identity (==), never by equals.
 */
package W2;

import j2.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Context operations for a single element: get, minus and plus by key, with the empty context and
 * the context of several elements that plus builds.
 */
public final class ContextOperations {
    /**
     * plus and Combined.minusKey test for this exact instance with ==, so it must be the single
     * empty context these methods return and accept.
     */
    public static final CoroutineContext EMPTY = new CoroutineContext() {
        @Override
        public Object fold(Object acc, Function2 operation) {
            return acc;
        }

        @Override
        public CoroutineContext.Element get(CoroutineContext.Key key) {
            return null;
        }

        @Override
        public CoroutineContext minusKey(CoroutineContext.Key key) {
            return this;
        }

        @Override
        public CoroutineContext plus(CoroutineContext context) {
            return context;
        }
    };

    /** minusKey: the empty context when the element has this key, else the element itself. */
    public static CoroutineContext elementMinusKey(CoroutineContext.Element element, CoroutineContext.Key key) {
        return element.getKey() == key ? EMPTY : element;
    }

    /** plus: the context's elements added to the element, replacing one of the same key. */
    public static CoroutineContext elementPlus(CoroutineContext.Element element, CoroutineContext context) {
        return plus(element, context);
    }

    /** get: the element when it has this key, else null. */
    public static CoroutineContext.Element elementGet(CoroutineContext.Element element, CoroutineContext.Key key) {
        return element.getKey() == key ? element : null;
    }

    static CoroutineContext plus(CoroutineContext left, CoroutineContext context) {
        // Adding EMPTY returns left without folding at all; otherwise the fold starts from left
        // and visits the added context's elements in order.
        return context == EMPTY ? left : (CoroutineContext) context.fold(left, (acc, item) -> {
            // Combined.fold passes its element field as item, so the cast holds for chains built
            // here.
            CoroutineContext.Element added = (CoroutineContext.Element) item;
            CoroutineContext rest = ((CoroutineContext) acc).minusKey(added.getKey());
            // Worked step: acc = Combined(A(k1), B(k2)) with added C(k2); minusKey(k2) returns A,
            // so the result is Combined(A, C) and B is replaced. An emptied accumulator is dropped
            // rather than wrapped, so the Combined nodes built here never have EMPTY on the left.
            return rest == EMPTY ? added : new Combined(rest, added);
        });
    }

    /** Several elements: the ones on the left and one more. */
    static final class Combined implements CoroutineContext {
        final CoroutineContext left;
        final CoroutineContext.Element element;

        Combined(CoroutineContext left, CoroutineContext.Element element) {
            this.left = left;
            this.element = element;
        }

        @Override
        public Object fold(Object acc, Function2 operation) {
            // Folding the older part first means the operation sees elements oldest to newest.
            return operation.invoke(left.fold(acc, operation), element);
        }

        @Override
        public CoroutineContext.Element get(CoroutineContext.Key key) {
            // Checks the newest element first, then searches leftwards recursively.
            return element.getKey() == key ? element : left.get(key);
        }

        @Override
        public CoroutineContext minusKey(CoroutineContext.Key key) {
            if (element.getKey() == key) {
                // Returning left removes just this element; plus keeps each key to one occurrence
                // in a chain by removing it before every append.
                return left;
            }
            CoroutineContext rest = left.minusKey(key);
            // Three outcomes: an unchanged left (key absent) keeps this very node, so callers can
            // detect no change by identity; an emptied left collapses to the lone element;
            // otherwise a new node is built over the shortened left.
            return rest == left ? this : rest == EMPTY ? element : new Combined(rest, element);
        }

        @Override
        public CoroutineContext plus(CoroutineContext context) {
            return ContextOperations.plus(this, context);
        }
    }
}
