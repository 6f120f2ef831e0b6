package j2;

import kotlin.jvm.functions.Function2;

/**
 * h passes an accumulator through operation; m and e take a key, and d takes another context.
 */
public interface i_2 {
    Object h(Object acc, Function2 operation);
    g_2 m(h_2 key);
    i_2 e(h_2 key);
    i_2 d(i_2 context);
}
