/*
 * Loads ad images into ImageViews with Glide, with GIF animation turned off. The URL last
 * requested is kept as a view tag, so a repeat call with the same URL does nothing. An empty URL
 * clears both the tag and the image Glide holds for that view.
 */
package com.tapsdk.tapad;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 广告组件图片加载封装
 */
public abstract class ImageLoader {

    /**
     * Tag key for the last URL, shared by both methods, so a URL first loaded plain is not
     * reloaded blurred, and the reverse.
     */
    public static final int tagImageUrl = R.id.tapad_tag_image_url;

    // pre-build the shared request options
    static {
        // Glide builds and caches the shared center-crop and fit-center option sets on first call.
        RequestOptions.centerCropTransform();
        RequestOptions.fitCenterTransform();
    }

    @SuppressWarnings("unchecked")
    public static void load(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setTag(tagImageUrl, null);
            RequestManager requestManager = Glide.with(view);
            requestManager.clear(view);
        } else {
            Object oldUrl = view.getTag(tagImageUrl);
            if (oldUrl instanceof String && url.equals(oldUrl)) {
                // hit reuse, do nothing
                return;
            }

            // The tag is set before the request, so a second call for the same URL while the image
            // is still loading is skipped as well.
            view.setTag(tagImageUrl, url);
            Glide.with(view).load(url).set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).into(view);
        }
    }

    @SuppressWarnings("unchecked")
    public static void loadWithOptions(ImageView view, String url, BlurTransformation blurTransformation) {
        if (TextUtils.isEmpty(url)) {
            view.setTag(tagImageUrl, null);
            RequestManager requestManager = Glide.with(view);
            requestManager.clear(view);
        } else {
            Object oldUrl = view.getTag(tagImageUrl);
            if (oldUrl instanceof String && url.equals(oldUrl)) {
                // hit reuse, do nothing
                return;
            }

            view.setTag(tagImageUrl, url);

            // The blur is applied as a bitmap transformation, together with the same GIF setting.
            RequestBuilder<Drawable> requestBuilder = Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(blurTransformation));
            requestBuilder.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).into(view);
        }
    }
}
