/*
 * Wraps one TextView that shows the ad's button label. setPausedState maps running onto that
 * view's selected state, and nothing else in the layout changes.
 */
package com.tapsdk.tapad.internal.ui.views.banner;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The control shown while the reward video is paused: the ad's button label, and whether the
 * label's action is running (selected) or not.
 */
public class PausedButtonLayout extends LinearLayout {
    public final TextView interactionTextView;

    public PausedButtonLayout(Context context) {
        super(context);
        interactionTextView = new TextView(context);
        addView(interactionTextView);
    }

    public void setInteractionText(String text) {
        interactionTextView.setText(text);
    }

    public void setPausedState(boolean running) {
        interactionTextView.setSelected(running);
    }
}
