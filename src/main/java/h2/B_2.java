package h2;

/**
 * The unit value: what a function that returns nothing useful returns.
 */
public final class B_2 {
    public static final B_2 a = new B_2();

    private B_2() {
    }
}
