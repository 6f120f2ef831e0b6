package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * 广告View展示工厂类
 */
public abstract class AdViewFactory {

    /**
     * 从广告元素 ad_info 中创建AdView 展示
     *
     * @param activity     activity
     * @param adInfo       ad_info
     * @param templateType 广告模版类型
     * @param adType       广告类型，目前仅支持 1
     * @return 广告View
     */
    public static TemplateAdView create(final Activity activity, final AdInfo adInfo, final int templateType,
                                        final int adType) {
        // Only adType 1 builds a view. Types 2 and 3 get their own messages, and every other value
        // gets "Unknown ad type". All of them throw IllegalArgumentException.
        if (adType != 1) {
            if (adType == 2) {
                throw new IllegalArgumentException("Rewarded video not yet supported");
            }
            if (adType != 3) {
                throw new IllegalArgumentException("Unknown ad type: " + adType);
            }
            throw new IllegalArgumentException("Playable ads not yet supported");
        }
        return new TemplateAdView(activity, adInfo, templateType);
    }
}
