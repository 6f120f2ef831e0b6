/*
 * Shared base of the reward banners: subclasses implement performAdClick, and shake is set up in
 * two steps. setupShake stores the activity and callback and releases any running detector.
 * bindShakeView then decorates the button label and starts a fresh ShakeDetector, but only when a
 * callback was stored and the ad's button interaction supports shake. Calling bindShakeView again
 * replaces the detector, so at most one runs per banner.
 */
package com.tapsdk.tapad.internal.ui.views.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.AdEventTracker;
import com.tapsdk.tapad.DisplayUtils;
import com.tapsdk.tapad.ShakeCallback;
import com.tapsdk.tapad.ShakeDetector;
import com.tapsdk.tapad.ShakeUtils;
import com.tapsdk.tapad.TextImageSpan;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The reward banners' common part: the click reports' tracker, and the shake interaction. A shake
 * detector is built from the ad's button interaction when it supports shake; bindShakeView puts
 * the shake icon before the button's label and (re)starts the detector, whose shake reaches the
 * callback given to setupShake. performAdClick opens the ad.
 */
public abstract class BaseBannerView extends LinearLayout {
    public boolean shakeEnabled;
    public AdEventTracker eventTracker;
    public ShakeDetector shakeDetector;
    public Context shakeContext;
    public ShakeCallback shakeCallback;

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the ad with the given click type (0 button or avatar, 1 ad area, 2 shake). */
    public abstract void performAdClick(int adClickType);

    /**
     * This must run before bindShakeView, which starts no detector without a stored callback.
     */
    public void setupShake(Activity activity, AdInfo adInfo, ShakeCallback callback) {
        shakeContext = activity;
        shakeCallback = callback;
        if (shakeDetector != null) {
            shakeDetector.release();
            shakeDetector = null;
        }
    }

    /**
     * Puts the shake icon (a TextImageSpan over a leading "$") before the label, unless the label
     * already has it, starts the icon's animation and listens for a shake.
     */
    public void bindShakeView(TextView textView, Drawable drawable, AdInfo adInfo) {
        CharSequence text = textView.getText();
        // The '$' check keeps a repeated bind from adding the icon twice. The placeholder '$' sits
        // at index 0 to 1, which the span covers.
        if (drawable != null && (text.length() == 0 || text.charAt(0) != '$')) {
            SpannableString span = new SpannableString("$" + text);
            span.setSpan(new TextImageSpan(drawable, DisplayUtils.dpToPx(4)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
        }
        // The icon's animation starts even when the label already had the icon.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        if (shakeCallback == null || !ShakeUtils.supportsShake(adInfo.btnInteractionInfo)) {
            return;
        }
        // The old detector is released before it is replaced, so two never listen at the same
        // time.
        if (shakeDetector != null) {
            shakeDetector.release();
        }
        // The detector uses the context and callback that setupShake stored.
        shakeDetector = new ShakeDetector(shakeContext, adInfo.btnInteractionInfo, shakeCallback);
        shakeDetector.start();
    }
}
