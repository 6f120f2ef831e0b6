/*
 * Closes the reward popup from its mask's close control.
 */
package com.tapsdk.tapad;

import android.view.View;

/** The close control on the popup's mask. */
public final class MaskCloseClickListener implements View.OnClickListener {
    public final RewardPopupFragment owner;

    public MaskCloseClickListener(RewardPopupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // Allowing state loss means the dismissal goes ahead even after the fragment's state has
        // been saved.
        owner.dismissAllowingStateLoss();
    }
}
