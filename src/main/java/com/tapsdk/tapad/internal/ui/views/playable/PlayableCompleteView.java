/*
 * Builds the playable ad's end card once in the constructor, with the children in a fixed order:
 * icon, title, description, button. bind fills the card in: it picks the orientation and copies
 * the app name, icon URL, description and button label from the AdInfo. The caller's click
 * listener goes on the button only.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.DisplayUtils;
import com.tapsdk.tapad.ImageLoader;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The end card shown when a playable ad's game is over: the app's icon, name and description and
 * the ad's button. uiStyle 0 stacks them (portrait), any other value puts the icon beside the text.
 */
public class PlayableCompleteView extends LinearLayout {
    public final ImageView iconImageView;
    public final TextView titleTextView;
    public final TextView descriptionTextView;
    public final TextView interactionTextView;

    public PlayableCompleteView(Context context) {
        super(context);
        // Only the orientation changes how the four children are arranged; their order never
        // changes.
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#25252B"));
        iconImageView = new ImageView(context);
        addView(iconImageView, new LayoutParams(DisplayUtils.dpToPx(64f), DisplayUtils.dpToPx(64f)));
        // text adds each view as it creates it, so the order of these calls is the order on
        // screen.
        titleTextView = text(context, 18);
        descriptionTextView = text(context, 14);
        interactionTextView = text(context, 16);
        interactionTextView.setBackgroundColor(Color.parseColor("#FF15C5CE"));
    }

    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        // The one-argument setTextSize takes its size in sp.
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        addView(view);
        return view;
    }

    public void bind(Activity activity, AdInfo adInfo, int uiStyle, View.OnClickListener listener) {
        setOrientation(uiStyle == 0 ? VERTICAL : HORIZONTAL);
        // When appInfo or materialInfo is missing, the matching views keep their earlier text, so
        // rebinding a reused card with a sparser ad leaves the old values showing.
        if (adInfo.appInfo != null) {
            titleTextView.setText(adInfo.appInfo.appName);
            ImageLoader.load(iconImageView, adInfo.appInfo.iconInfo == null ? null : adInfo.appInfo.iconInfo.imageUrl);
        }
        if (adInfo.materialInfo != null) {
            descriptionTextView.setText(adInfo.materialInfo.description);
        }
        interactionTextView.setText(adInfo.btnName);
        // Only the button gets the listener; the rest of the card has no click handling.
        interactionTextView.setOnClickListener(listener);
    }
}
