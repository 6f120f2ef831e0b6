package l2;

/**
 * A continuation that can name the frame that called it.
 */
public interface d_2 {
    d_2 getCallerFrame();
}
