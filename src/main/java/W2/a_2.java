package W2;

import j2.g_2;
import j2.h_2;
import j2.i_2;
import kotlin.jvm.functions.Function2;

/**
 * Context operations for a single element: get, minus and plus by key, with the empty context and
 * the context of several elements that plus builds.
 */
public final class a_2 {
    public static final i_2 EMPTY = new i_2() {
        @Override
        public Object h(Object acc, Function2 operation) {
            return acc;
        }

        @Override
        public g_2 m(h_2 key) {
            return null;
        }

        @Override
        public i_2 e(h_2 key) {
            return this;
        }

        @Override
        public i_2 d(i_2 context) {
            return context;
        }
    };

    /** minusKey: the empty context when the element has this key, else the element itself. */
    public static i_2 H(g_2 element, h_2 key) {
        return element.getKey() == key ? EMPTY : element;
    }

    /** plus: the context's elements added to the element, replacing one of the same key. */
    public static i_2 N(g_2 element, i_2 context) {
        return plus(element, context);
    }

    /** get: the element when it has this key, else null. */
    public static g_2 t(g_2 element, h_2 key) {
        return element.getKey() == key ? element : null;
    }

    static i_2 plus(i_2 left, i_2 context) {
        return context == EMPTY ? left : (i_2) context.h(left, (acc, item) -> {
            g_2 added = (g_2) item;
            i_2 rest = ((i_2) acc).e(added.getKey());
            return rest == EMPTY ? added : new Combined(rest, added);
        });
    }

    /** Several elements: the ones on the left and one more. */
    static final class Combined implements i_2 {
        final i_2 left;
        final g_2 element;

        Combined(i_2 left, g_2 element) {
            this.left = left;
            this.element = element;
        }

        @Override
        public Object h(Object acc, Function2 operation) {
            return operation.invoke(left.h(acc, operation), element);
        }

        @Override
        public g_2 m(h_2 key) {
            return element.getKey() == key ? element : left.m(key);
        }

        @Override
        public i_2 e(h_2 key) {
            if (element.getKey() == key) {
                return left;
            }
            i_2 rest = left.e(key);
            return rest == left ? this : rest == EMPTY ? element : new Combined(rest, element);
        }

        @Override
        public i_2 d(i_2 context) {
            return plus(this, context);
        }
    }
}
