package h2;

/**
 * A failed result: a continuation resumed with this carries the throwable instead of a value.
 */
public final class i_2 {
    public final Throwable a;

    public i_2(Throwable exception) {
        this.a = exception;
    }
}
