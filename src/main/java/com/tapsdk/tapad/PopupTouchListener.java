/*
 * Treats a long enough swipe on the popup as a press of its main button, measured from touch down
 * to touch up.
 */
package com.tapsdk.tapad;

import android.view.MotionEvent;
import android.view.View;

/**
 * A slide of at least 40 dp anywhere on the popup counts as a tap on its main button.
 */
public final class PopupTouchListener implements View.OnTouchListener {
    public final RewardPopupFragment owner;
    private float downX;
    private float downY;

    public PopupTouchListener(RewardPopupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Straight-line distance in pixels: down at (0, 0) and up at (30, 40) gives 50,
            // compared with 40 dp converted to pixels. A shorter movement does nothing.
            if (Math.hypot(event.getX() - downX, event.getY() - downY) >= DisplayUtils.dpToPx(40)) {
                owner.rootView.findViewById(R.id.tapad_reward_popup_btn).performClick();
            }
        }
        // Returning true consumes every event, so the view's own touch and click handling never
        // runs.
        return true;
    }
}
