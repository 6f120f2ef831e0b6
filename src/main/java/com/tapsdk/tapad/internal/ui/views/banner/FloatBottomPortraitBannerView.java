/*
 * Binds the portrait reward banner for a float banner ad: bind stores the FloatBannerAd, then runs
 * the inherited bindAd with a DownloadManager built for this activity.
 */
package com.tapsdk.tapad.internal.ui.views.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.FloatBannerAd;
import com.tapsdk.tapad.model.entities.AdInfo;

/** The float banner's portrait banner: the reward banner over the ad, with its own download. */
public class FloatBottomPortraitBannerView extends NewRewardPortraitBannerView {
    public FloatBannerAd bannerAd;

    public FloatBottomPortraitBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Activity activity, AdInfo adInfo, FloatBannerAd bannerAd) {
        // This is set before bindAd so the ad is already in place while the banner binds.
        this.bannerAd = bannerAd;
        // Every bind creates a new DownloadManager.
        bindAd(activity, adInfo, new DownloadManager(activity, null), null);
    }
}
