package k2;

/**
 * States of a suspending call: not decided yet, suspended, or already resumed.
 */
public enum a_2 {
    UNDECIDED,
    COROUTINE_SUSPENDED,
    RESUMED
}
