/*
 * Keeps at most one platform back callback registered on invoker. updateInvokerCallback registers
 * a fresh callback that forwards to onBack when asked and none is held. It unregisters and forgets
 * that callback when told not to; repeated calls with the same value do nothing.
 */
package app.lifecycle;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Connects back handling to the platform's back-invoked dispatcher (API 33+): while callbackState
 * says there is back handling, a callback that runs onBack is registered with the invoker.
 */
public final class BackPressedDispatcher {
    public OnBackInvokedDispatcher invoker;
    public boolean callbackState;
    private final Runnable onBack;
    private OnBackInvokedCallback registered;

    public BackPressedDispatcher(Runnable onBack) {
        this.onBack = onBack;
    }

    public void updateInvokerCallback(boolean shouldRegister) {
        if (shouldRegister && registered == null) {
            registered = onBack::run;
            // invoker must be set before the first registering call.
            invoker.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, registered);
        } else if (!shouldRegister && registered != null) {
            invoker.unregisterOnBackInvokedCallback(registered);
            registered = null;
        }
    }
}
