package j2;

/**
 * A continuation: the context it runs in and the call that resumes it with a value or a failure
 * (kotlin.Result.Failure).
 */
public interface d_2 {
    i_2 getContext();

    void resumeWith(Object value);
}
