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

    private final d_2 delegate = new d_2() {
        @Override
        public i_2 getContext() {
            return W2.a_2.EMPTY;
        }

        @Override
        public void resumeWith(Object value) {
            delivered.add(value);
        }
    };

    private static final h_2 KEY_A = new h_2() {
    };
    private static final h_2 KEY_B = new h_2() {
    };

    private static a_2 element(h_2 key) {
        return new a_2(key) {
        };
    }

    @Test
    public void valueResumedBeforeGetIsReturnedWithoutTheDelegate() {
        k continuation = new k(delegate);
        continuation.resumeWith("ready");
        assertEquals("ready", continuation.a());
        assertEquals(0, delivered.size());
    }

    @Test
    public void suspendedContinuationResumesTheDelegateOnce() {
        k continuation = new k(delegate);
        assertSame(kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED, continuation.a());
        continuation.resumeWith("later");
        assertEquals(List.of("later"), delivered);
        IllegalStateException again = assertThrows(IllegalStateException.class, () -> continuation.resumeWith("twice"));
        assertEquals("Already resumed", again.getMessage());
        assertEquals(1, delivered.size());
    }

    @Test
    public void storedFailureIsRethrown() {
        k continuation = new k(delegate);
        IOException failure = new IOException("broken");
        continuation.resumeWith(new kotlin.Result.Failure(failure));
        try {
            continuation.a();
            fail();
        } catch (Throwable thrown) {
            assertSame(failure, thrown);
        }
    }

    @Test
    public void elementFoldsGetsAndCombinesByKey() {
        a_2 a = element(KEY_A);
        a_2 b = element(KEY_B);
        assertEquals(List.of("acc", a), a.h("acc", (acc, item) -> List.of(acc, item)));
        assertSame(a, a.m(KEY_A));
        assertNull(a.m(KEY_B));
        assertSame(W2.a_2.EMPTY, a.e(KEY_A));
        assertSame(a, a.e(KEY_B));

        i_2 both = a.d(b);
        assertSame(a, both.m(KEY_A));
        assertSame(b, both.m(KEY_B));
        assertSame(a, both.e(KEY_B));
        // An element of the same key replaces the old one.
        a_2 newer = element(KEY_A);
        assertSame(newer, a.d(newer));
        assertSame(a, a.d(W2.a_2.EMPTY));
    }
}
