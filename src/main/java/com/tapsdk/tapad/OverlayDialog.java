/*
 * Builds and shows the feed ad's bottom bar. Builder collects the activity, ad data, host view,
 * listener and close handle, and create() turns them into a horizontal bar of three text views.
 * show() attaches the bar to the host and reports it shown; dismiss() detaches it. A tap on the
 * button text goes to the OverlayListener, and a tap on the close mark consults the close handle
 * before dismissing.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * A bar laid over the bottom of a feed ad's video or click view: the ad's title and button text,
 * which click the ad, and a close mark. Closing asks the close handle first; the bar stays when
 * that led on to the ad's target.
 */
public class OverlayDialog {
    public final View view;
    public final ViewGroup videoView;
    public final OverlayListener listener;

    /** Asked on close; true when the close led on to the ad's target. */
    public interface CloseEventHandle {
        boolean onClose();
    }

    OverlayDialog(Builder builder) {
        this.videoView = builder.videoView;
        this.listener = builder.overlayEventListener;
        Activity activity = builder.activity;
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Translucent black behind the white text.
        bar.setBackgroundColor(0x99000000);
        // A missing ad or material gives an empty title rather than failing.
        String title = builder.adInfo == null || builder.adInfo.materialInfo == null ? "" : builder.adInfo.materialInfo.title;
        // Zero width with weight 1 makes the title fill the spare space, pushing the button text
        // and close mark to the right end.
        bar.addView(text(activity, title), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView action = text(activity, builder.adInfo == null ? "" : builder.adInfo.btnName);
        bar.addView(action);
        TextView close = text(activity, "\u00d7");
        bar.addView(close);
        action.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        // The close listener reads builder.closeEventHandle at tap time, so a handle set on the
        // builder after create() still applies.
        close.setOnClickListener(v -> {
            // With no handle, or a handle returning false, the bar is removed; true keeps the bar
            // shown.
            if (builder.closeEventHandle == null || !builder.closeEventHandle.onClose()) {
                dismiss();
            }
        });
        this.view = bar;
    }

    private static TextView text(Activity activity, String value) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        // 6 dp, converted to pixels, on every side of each text.
        int padding = DisplayUtils.dpToPx(6);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public OverlayDialog show() {
        // videoView must be non-null. The FrameLayout params pin the bar full width at the bottom,
        // and the Gravity is honoured by a FrameLayout host.
        videoView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (listener != null) {
            // onShow runs after the bar is attached, so its timer starts with the bar on screen.
            listener.onShow();
        }
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) view.getParent();
        // Removing only when attached makes a repeated dismiss do nothing.
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * Fields are public and set directly, except adInfo, which has a chaining setter. create()
     * copies videoView and the listener at that moment.
     */
    public static class Builder {
        public final Activity activity;
        public String adType;
        public AdInfo adInfo;
        public ViewGroup videoView;
        public OverlayListener overlayEventListener;
        public CloseEventHandle closeEventHandle;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAdInfo(AdInfo adInfo) {
            this.adInfo = adInfo;
            return this;
        }

        public OverlayDialog create() {
            return new OverlayDialog(this);
        }
    }
}
