/*
 * Forwards a detected interaction to the callback's onClick; the callback must be a
 * ShakeClickCallback for the cast to succeed, and a null callback is ignored.
 */
package com.tapsdk.tapad;

public final class ViewCallbackAdapter implements InteractionDetector.Listener {
    public final InteractionTrigger.Callback callback;

    public ViewCallbackAdapter(InteractionTrigger.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDetected() {
        if (callback != null) {
            ((ShakeClickCallback) callback).onClick();
        }
    }
}
