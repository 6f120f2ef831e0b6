/*
 * Ties an animation effect to its operation: constructing one adds it to the operation's effects
 * list, where it stays until Operation.completeEffect removes it.
 */
package androidx.fragment.app;

/**
 * An animation effect of an operation; animationInfo holds the operation it runs for.
 */
public final class AnimationEffect {
    public final AnimationInfo animationInfo;

    public AnimationEffect(Operation operation) {
        this.animationInfo = new AnimationInfo(operation);
        operation.effects.add(this);
    }

    /** The operation an effect belongs to. */
    public static final class AnimationInfo {
        public final Operation operation;

        AnimationInfo(Operation operation) {
            this.operation = operation;
        }
    }
}
