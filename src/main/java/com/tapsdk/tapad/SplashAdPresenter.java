/*
 * Immutable bundle of what a splash-ad click needs: the context it is shown in, the ad to open,
 * and the download controller.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;

/** The splash ad on show: where it is shown, the ad a click opens and its download controller. */
public final class SplashAdPresenter {
    public final Context context;
    public final AdInfo clickInfo;
    /**
     * Download controller for this ad.
     */
    public final DownloadManager clickHandler;

    public SplashAdPresenter(Context context, AdInfo clickInfo, DownloadManager clickHandler) {
        this.context = context;
        this.clickInfo = clickInfo;
        this.clickHandler = clickHandler;
    }
}
