/*
 * Builds flat string-keyed maps of ad event parameters from views, an action button, a download
 * and ad data. viewParams supplies the on-screen geometry that adViewParams and buttonParams merge
 * first. buttonParams then adds button text and state, download state through downloadParams, and
 * app install details. Each builder returns a fresh HashMap and adds a key only when its source is
 * present, so null inputs leave keys out instead of failing.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;

/**
 * 广告事件参数构建工具
 */
public abstract class AdEventParamsBuilder {

    /**
     * 构建点击位置信息
     */
    public static HashMap<String, Object> viewParams(View view) {
        // Exceptions inside the try are swallowed, so keys already put stay and later ones are
        // missing; a null view therefore yields an empty map.
        HashMap<String, Object> params = new HashMap<>();
        try {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            int w = view.getWidth();
            int h = view.getHeight();
            // Click coordinates are the view's center in screen pixels, using integer halving: a
            // view at (100, 200) sized 301x50 gives click_x 250 and click_y 225.
            params.put("click_x", loc[0] + w / 2);
            params.put("click_y", loc[1] + h / 2);
            params.put("view_width_px", w);
            params.put("view_height_px", h);

            // Screen size comes from the context's display metrics and is left out when the view
            // has no context.
            Context context = view.getContext();
            if (context != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                params.put("screen_width", dm.widthPixels);
                params.put("screen_height", dm.heightPixels);
            }
        } catch (Exception ignored) {
        }
        return params;
    }

    /**
     * 构建广告点击事件参数
     */
    public static HashMap<String, Object> adViewParams(View adView, AdInfo adInfo, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // A null view only drops the geometry keys; app_installed needs both adInfo and its
        // appInfo.
        if (adView != null) {
            params.putAll(viewParams(adView));
        }
        if (adInfo != null && adInfo.appInfo != null) {
            params.put("app_installed", AppInstallUtils.isInstalled(context, adInfo.appInfo.packageName));
        }
        return params;
    }

    /**
     * 构建按钮点击事件参数
     */
    public static HashMap<String, Object> buttonParams(TextView button, ActionButtonController btn,
                                                        DownloadManager download,
                                                        AdInfo adInfo,
                                                        Context context) {
        HashMap<String, Object> params = new HashMap<>();

        if (button != null) {
            params.putAll(viewParams(button));
            CharSequence text = button.getText();
            // button_text is added only for non-empty text, so a button with no label contributes
            // no key.
            String buttonText = text != null ? text.toString() : "";
            if (!buttonText.isEmpty()) {
                params.put("button_text", buttonText);
            }
        }

        if (btn != null) {
            try {
                ActionButtonController.State state = btn.state;
                if (state != null) {
                    // The state is reported as the lowercased enum constant name; a null state, or
                    // an exception while reading it, adds nothing.
                    params.put("button_state", state.name().toLowerCase());
                }
            } catch (Exception ignored) {
            }
        }

        if (download != null) {
            // Download keys are merged after the view and button keys, and their names do not
            // overlap with them.
            params.putAll(downloadParams(download));
        }

        if (adInfo != null && adInfo.appInfo != null) {
            params.put("app_package", adInfo.appInfo.packageName);
            params.put("app_installed", AppInstallUtils.isInstalled(context, adInfo.appInfo.packageName));
            // has_cached_apk reports whether the file that NotificationTask.getApkFile returns for
            // this ad exists.
            params.put("has_cached_apk", NotificationTask.getApkFile(context, adInfo).exists());
        }

        return params;
    }

    public static HashMap<String, Object> downloadParams(DownloadManager download) {
        HashMap<String, Object> params = new HashMap<>();
        if (download != null) {
            try {
                int statusCode = download.getState();
                params.put("download_state", DownloadStateUtils.stateName(statusCode).toLowerCase());
                // Status code 2 also adds is_downloading=true; any other status leaves that key
                // out rather than setting false. If getState succeeds but stateName throws, the
                // map stays empty.
                if (statusCode == 2) {
                    params.put("is_downloading", true);
                }
            } catch (Exception ignored) {
            }
        }
        return params;
    }

    /**
     * 构建交互信息参数
     */
    public static HashMap<String, Object> interactionParams(AdInfo adInfo) {
        HashMap<String, Object> params = new HashMap<>();
        if (adInfo != null) {
            int interactionType = 0;
            // The button's interaction info takes priority over the view's: if it exists with type
            // 0, the view's type is never read and no key is added.
            if (adInfo.btnInteractionInfo != null) {
                interactionType = adInfo.btnInteractionInfo.interactionType;
            } else if (adInfo.viewInteractionInfo != null) {
                interactionType = adInfo.viewInteractionInfo.interactionType;
            }
            // Types 1 to 4 map to fixed names, larger values to unknown, and zero or negative
            // values add no key; for example type 3 gives interaction_type h5.
            if (interactionType > 0) {
                String typeName;
                switch (interactionType) {
                    case 1:
                        typeName = "download";
                        break;
                    case 2:
                        typeName = "deeplink";
                        break;
                    case 3:
                        typeName = "h5";
                        break;
                    case 4:
                        typeName = "miniprogram";
                        break;
                    default:
                        typeName = "unknown";
                        break;
                }
                params.put("interaction_type", typeName);
            }
        }
        return params;
    }
}
