package androidx.lifecycle;

/**
 * A view model; a() is called when its store clears it.
 */
public abstract class J_2 {
    protected void a() {
    }
}
