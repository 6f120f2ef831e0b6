/*
 * Declares only the listener a host supplies for a banner's clicks and its closing.
 */
package com.tapsdk.tapad;

/**
 * A banner ad as the host app sees it.
 */
public interface TapBannerAd {
    /** What the host hears of the banner's clicks and its closing. */
    interface BannerInteractionListener {
        void onAdClick();

        void onAdClose();
    }
}
