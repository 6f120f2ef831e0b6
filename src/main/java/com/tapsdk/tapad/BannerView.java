/*
 * Banner container: contentView is a public field filled by other code, and the nested interface
 * is what the banner's host implements.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The standard banner: a frame around its content view, whose taps go to an InteractionCallback.
 */
public class BannerView extends FrameLayout {
    /** What the banner's taps and its pause/resume control ask for. */
    public interface InteractionCallback {
        void handleAdClick(AdInfo adInfo);

        void handleDeepLinkClick(AdInfo adInfo);

        void closeBanner();

        void onAdPause();

        void onAdResume();
    }

    /**
     * The constructor doesn't set it; BannerVisibilityTask reads it and does nothing while it is
     * null.
     */
    public View contentView;

    public BannerView(Context context) {
        super(context);
    }
}
