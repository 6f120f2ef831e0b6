/*
 * Public entry for showing a floating banner ad on an Activity.
 */
package com.tapsdk.tapad;

import androidx.fragment.app.FragmentActivity;

/** A floating bottom-banner ad: shown over an activity until closed. */
public interface FloatBannerAd {
    void show(FragmentActivity activity);
}
