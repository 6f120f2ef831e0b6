/*
 * Checks null-safely whether an ad carries image material, and loads an app icon into an ImageView
 * through Glide with rounded corners and a transparent placeholder.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 广告数据工具类
 */
public abstract class AdDataUtils {

    /**
     * 检查广告是否有素材
     *
     * @param adInfo 广告信息
     * @return 是否有素材
     */
    public static boolean hasMaterials(AdInfo adInfo) {
        // Each link of the chain is null-checked, so a null at any level, or an empty image list,
        // gives false instead of throwing.
        return adInfo != null && adInfo.materialInfo != null
                && adInfo.materialInfo.imageInfoList != null
                && !adInfo.materialInfo.imageInfoList.isEmpty();
    }

    /**
     * 加载APP图标，支持圆角
     *
     * @param context      上下文
     * @param imageView    ImageView
     * @param imageUrl     图片URL
     * @param cornerRadius 圆角半径
     */
    public static void loadAppIcon(Context context, ImageView imageView, String imageUrl, float cornerRadius) {
        // A null or empty URL clears the view and starts no request.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageDrawable(null);
            return;
        }

        try {
            RequestOptions options = new RequestOptions().downsample(DownsampleStrategy.CENTER_OUTSIDE).transform(new CenterCrop());
            // The radius is cast to int, which truncates it (8.7 becomes 8). lock() freezes the
            // options, so a later change to them throws instead of modifying them.
            options = options
                    .transform(new RoundedCorners((int) cornerRadius))
                    .placeholder(android.R.color.transparent)
                    .lock();

            Glide.with(context)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            // Any exception while building or starting the request is logged with the URL and not
            // rethrown.
            TapADLogger.e("AdDataUtils: Failed to load app icon: " + imageUrl, e);
        }
    }
}
