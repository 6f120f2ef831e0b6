/*
 * Works out which call-to-action a banner's download button should show and what text it carries.
 * It decides from the ad's app data, whether the package is installed, whether a local APK file
 * exists, and an optional DownloadManager. getButtonType yields a numeric type, and getButtonText
 * maps that type through EnumOrdinals to a localized string. Both methods recompute from current
 * state on each call, so asking again after a download or install change gives the new button.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.AppInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;

public final class BannerButtonState {
    public final Context context;
    public final AdInfo adInfo;
    public final DownloadManager downloader;

    public final String getButtonText() {
        // The switch runs on the ordinal that EnumOrdinals derives from the type, not on the raw
        // type. The in-progress case shows a percentage once progress is above zero, so 42 gives
        // "42%". At 0, or with no downloader, it falls back to the new-download string.
        switch (EnumOrdinals.ordinal(getButtonType())) {
            case 0:
                return context.getString(R.string.tapad_banner_open);
            case 1: {
                AppInfo appInfo = adInfo.appInfo;
                if (appInfo.apkSize > 0L && StringUtils.isNotEmpty(appInfo.apkSizeText)) {
                    return String.format(context.getString(R.string.tapad_banner_download_with_size), adInfo.appInfo.apkSizeText);
                }
                return context.getString(R.string.tapad_banner_download);
            }
            case 2: {
                DownloadManager current = downloader;
                if (current != null) {
                    int progress = current.getProgress();
                    if (progress > 0) {
                        return progress + "%";
                    }
                }
                return context.getString(R.string.tapad_banner_new_download);
            }
            case 3:
                return context.getString(R.string.tapad_banner_continue_download);
            case 4:
                return context.getString(R.string.tapad_banner_install);
            case 5:
                return context.getString(R.string.tapad_banner_download);
            case 6: {
                String btnName = adInfo.btnName;
                if (btnName != null && btnName.length() > 0) {
                    return adInfo.btnName;
                }
                return context.getString(R.string.tapad_banner_open);
            }
            default:
                return context.getString(R.string.tapad_banner_download);
        }
    }

    /**
     * Checks run in a fixed order. A non-downloadable ad returns 7 first, and an installed package
     * returns 1 even if a download is active. Only after that is the downloader consulted. With no
     * downloader, or a state whose ordinal is 0 or outside 1 to 4, an existing APK file gives 5
     * and otherwise 2.
     */
    public final int getButtonType() {
        if (!isDownloadable()) {
            return 7;
        }
        if (isDownloadable() && AppInstallUtils.isInstalled(context, adInfo.appInfo.packageName)) {
            return 1;
        }
        DownloadManager current = downloader;
        if (current == null) {
            return (!isDownloadable() ? false : NotificationTask.getApkFile(context, adInfo).exists()) ? 5 : 2;
        }
        // State ordinals 1, 2, 3 and 4 map to button types 3, 4, 5 and 6.
        int status = EnumOrdinals.ordinal(current.getState());
        if (status != 0) {
            if (status == 1) {
                return 3;
            }
            if (status != 2) {
                if (status == 3) {
                    return 5;
                }
                if (status != 4) {
                    return (!isDownloadable() ? false : NotificationTask.getApkFile(context, adInfo).exists()) ? 5 : 2;
                }
                return 6;
            }
            return 4;
        }
        return (!isDownloadable() ? false : NotificationTask.getApkFile(context, adInfo).exists()) ? 5 : 2;
    }

    public BannerButtonState(Context context, DownloadManager downloader, AdInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;
        this.downloader = downloader;
    }

    /**
     * True only when the button interaction type is 1 and the app info carries a package name; a
     * null ad, interaction info or app info gives false.
     */
    public final boolean isDownloadable() {
        AdInfo info = adInfo;
        if (info != null) {
            InteractionInfo btnInteractionInfo = info.btnInteractionInfo;
            if (btnInteractionInfo != null && btnInteractionInfo.interactionType == 1) {
                AppInfo appInfo = info.appInfo;
                if (appInfo != null && appInfo.packageName != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
