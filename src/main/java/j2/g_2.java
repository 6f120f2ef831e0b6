package j2;

/**
 * A context element: a context of one entry that knows its own key.
 */
public interface g_2 extends i_2 {
    h_2 getKey();
}
