/*
 * Adapts a shake callback into a single Listener.onDetected call per triggered shake.
 */
package com.tapsdk.tapad;

/** Hands a ShakeDetector's shake on to a Listener as one detected interaction. */
public final class InteractionDetector implements ShakeCallback {
    public final Listener listener;

    public InteractionDetector(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onShakeStart() {
    }

    @Override
    public void onShakeTriggered(int triggerType) {
        // The trigger type is dropped here.
        listener.onDetected();
    }

    public interface Listener {
        void onDetected();
    }
}
