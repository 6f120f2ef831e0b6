/*
 * A WebView set up for a playable game page, with JavaScript, DOM storage and media playback
 * without a user gesture all enabled. prepareDestroy detaches the bridge and removes the view from
 * its parent before the caller destroys it.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/** The web view a playable ad's game runs in; its MRAID bridge (MraidInterface) is window.mraid. */
public class PlayableWebView extends WebView {
    /**
     * The bridge must be added under this same name, or prepareDestroy will not remove it.
     */
    public static final String BRIDGE_NAME = "mraid";

    @SuppressLint("SetJavaScriptEnabled")
    public PlayableWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    /** Before destroy: the page loses the bridge and the view leaves its parent. */
    public void prepareDestroy() {
        removeJavascriptInterface(BRIDGE_NAME);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
