package androidx.fragment.app;

/**
 * An animation effect of an operation; c holds the operation it runs for.
 */
public final class c_2 {
    public final OperationInfo c;

    public c_2(C_2 operation) {
        this.c = new OperationInfo(operation);
        operation.effects.add(this);
    }

    /** The operation an effect belongs to. */
    public static final class OperationInfo {
        public final C_2 a;

        OperationInfo(C_2 operation) {
            this.a = operation;
        }
    }
}
