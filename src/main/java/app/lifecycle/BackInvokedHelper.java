/*
 * Static wrapper that returns a HostActivity's OnBackInvokedDispatcher, the object back callbacks
 * are registered on.
 */
package app.lifecycle;

import android.window.OnBackInvokedDispatcher;

/**
 * The platform's back-invoked dispatcher of an activity (API 33+).
 */
public final class BackInvokedHelper {
    public static OnBackInvokedDispatcher getDispatcher(HostActivity activity) {
        return activity.getOnBackInvokedDispatcher();
    }
}
