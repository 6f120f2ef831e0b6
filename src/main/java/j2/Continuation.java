/*
 * A two-method contract; SafeContinuation both implements it and wraps another instance of it.
 */
package j2;

/**
 * A continuation: the context it runs in and the call that resumes it with a value or a failure
 * (kotlin.Result.Failure).
 */
public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object value);
}
