package j2;

/**
 * A continuation: the context it runs in and the call that resumes it with a value or a failure
 * (h2.i_2).
 */
public interface d_2 {
    i_2 getContext();

    void resumeWith(Object value);
}
