/*
 * Plain mutable holder of the view an operation acts on and its enter-transition callback object.
 */
package androidx.fragment.app;

import android.view.View;

/**
 * The fragment an operation moves: its view, and the callback told when its shared elements enter.
 */
public final class OperationFragment {
    public View view;
    public Object enterTransitionCallback;
}
