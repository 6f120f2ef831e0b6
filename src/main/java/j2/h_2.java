package j2;

/**
 * Key of a context element; keys are compared by identity.
 */
public interface h_2 {
}
