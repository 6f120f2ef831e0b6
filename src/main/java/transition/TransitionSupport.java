/*
 * A stateless class with one shared instance held in the static impl field.
 */
package transition;

/**
 * The platform's fragment transition support (API 21+).
 */
public final class TransitionSupport {
    public static final TransitionSupport impl = new TransitionSupport();
}
