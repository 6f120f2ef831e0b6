/*
 * Maps an operation's final State onto a view: REMOVED detaches it from the container, and VISIBLE
 * attaches it if it has no parent and shows it. GONE and INVISIBLE only change visibility.
 */
package app.support;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a fragment's view into the state an operation ends in.
 */
public final class FragmentStateApplier {
    public enum State {
        REMOVED,
        VISIBLE,
        GONE,
        INVISIBLE
    }

    public static void applyState(State state, View view, ViewGroup container) {
        switch (state) {
            case REMOVED:
                // Removes only when this container is the actual parent, so a view held elsewhere
                // is left alone.
                if (view.getParent() == container) {
                    container.removeView(view);
                }
                break;
            case VISIBLE:
                // A view that already has a parent is not added, since addView rejects a child
                // that has a parent.
                if (view.getParent() == null) {
                    container.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                break;
            case GONE:
                view.setVisibility(View.GONE);
                break;
            case INVISIBLE:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
