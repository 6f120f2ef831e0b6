/*
 * Activity base that owns per-activity helpers and keeps one ViewModelStore across configuration
 * changes. ensureViewModelStore creates the store lazily, first reusing the object the platform
 * returns from getLastNonConfigurationInstance. onRetainNonConfigurationInstance then hands the
 * current store back, so the next instance finds it.
 */
package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.ViewModelStore;

import app.lifecycle.ContextAwareHelper;
import app.lifecycle.FullyDrawnExecutor;
import app.lifecycle.HostLifecycle;

/**
 * The base of the app's activities: the context-aware helper, the view models kept through a
 * configuration change, the fully-drawn reporter and the lifecycle its observers are added to.
 */
public class r_2 extends Activity {
    public final ContextAwareHelper mContextAwareHelper = new ContextAwareHelper();
    public final FullyDrawnExecutor mReportFullyDrawnExecutor = new FullyDrawnExecutor(this);
    private final HostLifecycle lifecycle = new HostLifecycle();
    private ViewModelStore viewModelStore;

    public ViewModelStore getViewModelStore() {
        ensureViewModelStore();
        return viewModelStore;
    }

    /** Takes the store kept through a configuration change, or makes a new one. */
    public void ensureViewModelStore() {
        if (viewModelStore == null) {
            Object kept = getLastNonConfigurationInstance();
            // The instanceof check treats a null or foreign retained object as absent and starts a
            // fresh store.
            viewModelStore = kept instanceof ViewModelStore ? (ViewModelStore) kept : new ViewModelStore();
        }
    }

    public HostLifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Returns null when the store was never requested, so nothing is retained then.
        return viewModelStore;
    }
}
