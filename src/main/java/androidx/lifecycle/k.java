package androidx.lifecycle;

/**
 * A lifecycle event of a LifecycleOwner.
 */
public enum k {
    ON_CREATE,
    ON_STOP,
    ON_DESTROY
}
