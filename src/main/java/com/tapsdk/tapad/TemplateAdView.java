/*
 * Builds all its children once, in the constructor, from the AdInfo's materialInfo. It adds a
 * title TextView and a description TextView, stacked vertically. When the image list is not empty,
 * it also adds a full-width ImageView 120 dp tall, loaded from the first image's url. templateType
 * is only stored here.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * An ad shown from a template: its title, description and first image, top to bottom.
 */
public class TemplateAdView extends LinearLayout {
    public final AdInfo adInfo;
    public final int templateType;

    public TemplateAdView(Activity activity, AdInfo adInfo, int templateType) {
        super(activity);
        this.adInfo = adInfo;
        this.templateType = templateType;
        setOrientation(VERTICAL);
        // With no materials the view stays empty instead of failing.
        if (adInfo.materialInfo == null) {
            return;
        }
        TextView title = new TextView(activity);
        title.setText(adInfo.materialInfo.title);
        addView(title);
        TextView description = new TextView(activity);
        description.setText(adInfo.materialInfo.description);
        addView(description);
        // Only the first image is shown; any others in the list are ignored.
        if (!adInfo.materialInfo.imageInfoList.isEmpty()) {
            ImageView image = new ImageView(activity);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(120)));
            ImageLoader.load(image, adInfo.materialInfo.imageInfoList.get(0).imageUrl);
        }
    }
}
