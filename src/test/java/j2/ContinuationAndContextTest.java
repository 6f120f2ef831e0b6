/*
 * Checks how SafeContinuation handles a result that arrives before or after getOrThrow, and how
 * AbstractCoroutineContextElement's context operations work by key. delegate records every value
 * passed on to it, so an empty list shows the delegate was never resumed.
 */
package j2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ContinuationAndContextTest {
    private final List<Object> delivered = new ArrayList<>();

    private final Continuation delegate = new Continuation() {
        @Override
        public CoroutineContext getContext() {
            return W2.ContextOperations.EMPTY;
        }

        @Override
        public void resumeWith(Object value) {
            delivered.add(value);
        }
    };

    /**
     * These are two distinct keys; a.get(KEY_B) returning null shows that an element matches only
     * its own key.
     */
    private static final CoroutineContext.Key KEY_A = new CoroutineContext.Key() {
    };
    private static final CoroutineContext.Key KEY_B = new CoroutineContext.Key() {
    };

    private static AbstractCoroutineContextElement element(CoroutineContext.Key key) {
        return new AbstractCoroutineContextElement(key) {
        };
    }

    @Test
    public void valueResumedBeforeGetIsReturnedWithoutTheDelegate() {
        SafeContinuation continuation = new SafeContinuation(delegate);
        continuation.resumeWith("ready");
        assertEquals("ready", continuation.getOrThrow());
        assertEquals(0, delivered.size());
    }

    @Test
    public void suspendedContinuationResumesTheDelegateOnce() {
        SafeContinuation continuation = new SafeContinuation(delegate);
        // Nothing has been resumed yet, so getOrThrow returns the suspend marker, and the later
        // result is forwarded to the delegate.
        assertSame(kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED, continuation.getOrThrow());
        continuation.resumeWith("later");
        assertEquals(List.of("later"), delivered);
        // A second resume throws and is not forwarded: the delegate still holds one value.
        IllegalStateException again = assertThrows(IllegalStateException.class, () -> continuation.resumeWith("twice"));
        assertEquals("Already resumed", again.getMessage());
        assertEquals(1, delivered.size());
    }

    @Test
    public void storedFailureIsRethrown() {
        SafeContinuation continuation = new SafeContinuation(delegate);
        IOException failure = new IOException("broken");
        // The Failure wrapper is unwrapped, and getOrThrow throws its exception as the same
        // object.
        continuation.resumeWith(new kotlin.Result.Failure(failure));
        try {
            continuation.getOrThrow();
            fail();
        } catch (Throwable thrown) {
            assertSame(failure, thrown);
        }
    }

    @Test
    public void elementFoldsGetsAndCombinesByKey() {
        AbstractCoroutineContextElement a = element(KEY_A);
        AbstractCoroutineContextElement b = element(KEY_B);
        // A single element applies the operation once, to the initial value and itself.
        assertEquals(List.of("acc", a), a.fold("acc", (acc, item) -> List.of(acc, item)));
        assertSame(a, a.get(KEY_A));
        assertNull(a.get(KEY_B));
        // Removing its own key leaves EMPTY; removing another key returns the element unchanged.
        assertSame(W2.ContextOperations.EMPTY, a.minusKey(KEY_A));
        assertSame(a, a.minusKey(KEY_B));

        // Different keys combine into a context that answers both; taking B away gives back a
        // itself.
        CoroutineContext both = a.plus(b);
        assertSame(a, both.get(KEY_A));
        assertSame(b, both.get(KEY_B));
        assertSame(a, both.minusKey(KEY_B));
        // An element of the same key replaces the old one.
        AbstractCoroutineContextElement newer = element(KEY_A);
        assertSame(newer, a.plus(newer));
        assertSame(a, a.plus(W2.ContextOperations.EMPTY));
    }
}
