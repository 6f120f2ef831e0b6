/*
 * Forwards a tap on the banner to the popup's main button after hiding the banner.
 */
package com.tapsdk.tapad;

import android.view.View;

/**
 * A tap on the popup's notification banner hides it and does what the main button does.
 */
public final class NotificationClickListener implements View.OnClickListener {
    public final RewardPopupFragment owner;

    public NotificationClickListener(RewardPopupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        // Relies on the fragment's rootView being set and holding the main button; performClick
        // runs that button's own listener.
        owner.rootView.findViewById(R.id.tapad_reward_popup_btn).performClick();
    }
}
