/*
 * Wraps a delegate Continuation so that a value can arrive either before or after the caller
 * decides to suspend, while the delegate is resumed at most once. The result field starts at
 * UNDECIDED, and getOrThrow and resumeWith race on it through RESULT. If resumeWith wins, it
 * stores the value, and getOrThrow later returns it or rethrows its failure without the delegate
 * ever being called. If getOrThrow wins, it stores COROUTINE_SUSPENDED, and the later resumeWith
 * switches the field to RESUMED and forwards the value to the delegate.
 */
package j2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class SafeContinuation implements Continuation, CoroutineStackFrame {
    /**
     * result holds UNDECIDED, COROUTINE_SUSPENDED, RESUMED or a delivered value; every state
     * change goes through this compare-and-set.
     */
    public static final AtomicReferenceFieldUpdater RESULT = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    /**
     * AtomicReferenceFieldUpdater requires a volatile field, and volatile also makes the plain
     * reads in both methods see the other thread's latest write.
     */
    private volatile Object result;
    public final Continuation delegate;

    public SafeContinuation(Continuation delegate) {
        this.delegate = delegate;
        this.result = CoroutineSingletons.UNDECIDED;
    }

    @Override
    public CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    /**
     * If no value has arrived, this marks the state suspended and returns COROUTINE_SUSPENDED. A
     * value that arrived earlier is returned directly.
     */
    public final Object getOrThrow() {
        Object current = this.result;
        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;

        if (current == undecided) {

            AtomicReferenceFieldUpdater updater = SafeContinuation.RESULT;
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

            // This retries a compare-and-set that failed while the field still reads UNDECIDED;
            // once any other state appears, the loop exits and the field is read again.
            do {
                if (updater.compareAndSet(this, undecided, suspended)) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            } while (updater.get(this) == undecided);
            current = this.result;
        }

        // A repeat call, made after resumeWith has already forwarded the value to the delegate,
        // finds RESUMED and again reports the call as suspended.
        if (current == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }

        // A stored Result.Failure carries a failure, and its throwable is rethrown unchecked.
        if (current instanceof Result.Failure) {
            throw SafeContinuation.<RuntimeException>sneakyThrow(((Result.Failure) current).exception);
        }
        // This is a plain delivered value, or COROUTINE_SUSPENDED itself when a repeat call finds
        // the state still suspended.
        return current;
    }

    @Override
    public void resumeWith(Object value) {
        AtomicReferenceFieldUpdater updater;
        CoroutineSingletons suspended;

        while (true) {
            Object current = this.result;
            CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;

            // If getOrThrow() has not run yet, the value is kept here for getOrThrow() to return, and the delegate
            // is not called.
            if (current == undecided) {
                updater = SafeContinuation.RESULT;

                do {
                    if (updater.compareAndSet(this, undecided, value)) {
                        return;
                    }
                } while (updater.get(this) == undecided);
                // The compare-and-set lost to another change, such as getOrThrow moving the field
                // to COROUTINE_SUSPENDED, so the outer loop rereads result and takes the matching
                // branch.
                continue;
            }

            suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A stored value or RESUMED means this is a second resume, so it throws before the
            // delegate is touched.
            if (current != suspended) {
                throw new IllegalStateException("Already resumed");
            }

            updater = SafeContinuation.RESULT;
            CoroutineSingletons resumed = CoroutineSingletons.RESUMED;

            // Winning the switch to RESUMED means the delegate is resumed exactly once; a later
            // resume throws.
            do {
                if (updater.compareAndSet(this, suspended, resumed)) {
                    this.delegate.resumeWith(value);
                    return;
                }
            } while (updater.get(this) == suspended);
        }
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        // The delegate is offered as the caller frame for coroutine stack walking only when it is
        // itself a CoroutineStackFrame.
        Continuation delegate = this.delegate;
        if (delegate instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) delegate;
        }
        return null;
    }

    @Override
    public StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Throws a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable escapes unchanged; the
        // RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
