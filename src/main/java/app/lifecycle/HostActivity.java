/*
 * Activity base that drives its HostLifecycle by hand: onCreate, onStop and onDestroy each forward
 * the matching event to the registered observers. The constructor registers four
 * HostLifecycleObserver instances in the order 3, 0, 1, 2, and handleEvent notifies them in that
 * order. setContentView also starts the fully-drawn report by listening to the decor view.
 */
package app.lifecycle;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

/**
 * The app's activity base: runs the four HostLifecycleObserver upkeep jobs on its own lifecycle
 * (back dispatcher, destroy clean-up, pending input on stop, view model store).
 */
public class HostActivity extends androidx.fragment.app.r_2 implements androidx.lifecycle.r_2 {
    public final BackPressedDispatcher mOnBackPressedDispatcher = new BackPressedDispatcher(this::onBackPressed);

    public HostActivity() {
        getLifecycle().addObserver(new HostLifecycleObserver(this, 3));
        getLifecycle().addObserver(new HostLifecycleObserver(this, 0));
        getLifecycle().addObserver(new HostLifecycleObserver(this, 1));
        getLifecycle().addObserver(new HostLifecycleObserver(this, 2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything that runs during the platform's onCreate already
        // sees the context.
        mContextAwareHelper.mContext = this;
        super.onCreate(savedInstanceState);
        getLifecycle().handleEvent(this, Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mReportFullyDrawnExecutor.viewCreated(getWindow().getDecorView());
    }

    @Override
    protected void onStop() {
        // The stop event reaches observers before the platform's onStop, and the destroy event
        // likewise precedes onDestroy.
        getLifecycle().handleEvent(this, Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getLifecycle().handleEvent(this, Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
