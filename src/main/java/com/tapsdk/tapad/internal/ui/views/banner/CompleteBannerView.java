/*
 * Holds a single empty FrameLayout child, created with the view and never null, as the container
 * the finished-video banner's click components belong to.
 */
package com.tapsdk.tapad.internal.ui.views.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The banner shown over the finished video; its click components are shown or hidden by the player. */
public class CompleteBannerView extends FrameLayout {
    public final View clickComponentsLayout;

    public CompleteBannerView(Context context) {
        super(context);
        clickComponentsLayout = new FrameLayout(context);
        addView(clickComponentsLayout);
    }
}
