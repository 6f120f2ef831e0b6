/*
 * Click handler for the reward popup's main button. It reads the fragment's completion and result
 * flags to choose between dismissing the popup and calling completeWithResult.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * The popup's main button. Once the task is done, or the reward is shown, it closes the popup;
 * otherwise it starts the browse task: the listener hears onTaskResult and the popup waits,
 * completed, for the browse time to run out (completeWithResult).
 */
public final class RewardButtonClickListener implements View.OnClickListener {
    public final RewardPopupFragment owner;

    public RewardButtonClickListener(RewardPopupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // completed is atomic, so its current value is read with get(). Either flag alone is
        // enough to close the popup.
        if (owner.completed.get() || owner.resultShown) {
            // Dismissing with state loss allowed avoids an exception when the fragment's state was
            // already saved.
            owner.dismissAllowingStateLoss();
            return;
        }
        // Goes through the static helper with DEFAULT_FLAG, the same path the popup uses for a
        // normal completion.
        RewardPopupFragment.completeWithResult(owner, RewardPopupFragment.DEFAULT_FLAG);
    }
}
