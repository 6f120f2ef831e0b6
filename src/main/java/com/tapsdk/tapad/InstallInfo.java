/*
 * Bundles an ad with its app's package name for installing or opening that app.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/** What the install activity installs or opens: the ad and its app's package. */
public final class InstallInfo {
    public final AdInfo adInfo;
    public final String packageName;

    private InstallInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        // Null when the ad carries no app info.
        this.packageName = adInfo.appInfo != null ? adInfo.appInfo.packageName : null;
    }

    /** The second argument is passed as null by every caller. */
    public static InstallInfo from(AdInfo adInfo, Object extra) {
        // Built from adInfo alone.
        return new InstallInfo(adInfo);
    }
}
