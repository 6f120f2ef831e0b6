/*
 * Single-method observer contract; HostLifecycle.handleEvent calls a with the source and each
 * event.
 */
package androidx.lifecycle;

/**
 * Observes the lifecycle events of a LifecycleOwner.
 */
public interface p_2 {
    void a(r_2 source, Lifecycle.Event event);
}
