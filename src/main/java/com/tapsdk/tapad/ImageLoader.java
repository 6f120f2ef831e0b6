package com.tapsdk.tapad;

import android.text.TextUtils;
import android.widget.ImageView;

/**
 * 广告组件图片加载封装
 */
public abstract class ImageLoader {

    /**
     * View tag holding the URL last requested for a view. A load of the same URL is skipped.
     */
    public static final int tagImageUrl = R.id.tapad_tag_image_url;

    // pre-build the shared request options
    static {
        // Each shared option set is built only when not already present.
        if (b1.e_2.s == null) {
            b1.e_2 options = (b1.e_2) new b1.e_2().r(S0.k.c, new S0.f_2());
            options.b();
            b1.e_2.s = options;
        }
        if (b1.e_2.r == null) {
            b1.e_2 options = (b1.e_2) new b1.e_2().l(S0.k.b, new S0.r_2(), true);
            options.b();
            b1.e_2.r = options;
        }
    }

    @SuppressWarnings("unchecked")
    public static void load(ImageView view, String url) {
        // An empty URL clears the tag and passes the view to requestManager.j. A later load of any
        // URL is then not skipped.
        if (TextUtils.isEmpty(url)) {
            view.setTag(tagImageUrl, null);
            F0.k requestManager = F0.b_2.e(view);
            requestManager.j(new F0.j(view));
        } else {
            Object oldUrl = view.getTag(tagImageUrl);
            // Same URL as the tag: returns without starting a new request.
            if (oldUrl instanceof String && url.equals(oldUrl)) {
                // hit reuse, do nothing
                return;
            }

            view.setTag(tagImageUrl, url);
            ((F0.h_2) F0.b_2.e(view).k(url).n(W0.h_2.b, Boolean.TRUE)).x(view);
        }
    }

    @SuppressWarnings("unchecked")
    public static void loadWithOptions(ImageView view, String url, BlurTransformation blurTransformation) {
        if (TextUtils.isEmpty(url)) {
            view.setTag(tagImageUrl, null);
            F0.k requestManager = F0.b_2.e(view);
            requestManager.j(new F0.j(view));
        } else {
            Object oldUrl = view.getTag(tagImageUrl);
            if (oldUrl instanceof String && url.equals(oldUrl)) {
                // hit reuse, do nothing
                return;
            }

            view.setTag(tagImageUrl, url);

            b1.a_2 requestBuilder = F0.b_2.e(view).k(url).a(b1.e_2.u(blurTransformation));
            ((F0.h_2) requestBuilder.n(W0.h_2.b, Boolean.TRUE)).x(view);
        }
    }
}
