/*
 * Decides whether an overlay click counts as having led somewhere.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * After an overlay click was routed: whether it led on, that is a download ad's download runs or
 * is done, or another ad's page was opened (there is a context to open it in).
 */
public final class OverlayLauncher {
    public static boolean launch(Context context, DownloadManager downloadManager, AdInfo adInfo) {
        // Without a context or ad, nothing could be opened, so the answer is false.
        if (context == null || adInfo == null) {
            return false;
        }
        // Any interaction other than type 1, the download type, counts as led on.
        if (adInfo.btnInteractionInfo == null || adInfo.btnInteractionInfo.interactionType != 1) {
            return true;
        }
        int state = downloadManager.getState();
        // For a download ad, only manager states 2 and 4 count; any other state returns false.
        return state == 2 || state == 4;
    }
}
