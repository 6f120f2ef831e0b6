package androidx.lifecycle;

/**
 * Something with a lifecycle whose events p_2 observers receive.
 */
public interface r_2 {
}
