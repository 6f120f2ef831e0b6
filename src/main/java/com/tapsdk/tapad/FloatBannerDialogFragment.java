/*
 * Shows a floating banner ad in a borderless dialog that fills the window over a transparent
 * background. onViewCreated reads the AdInfo from the "extra_ad_info" argument and keeps only the
 * banner view matching the activity's current orientation. updateBannerContent then binds that
 * view with bannerAd and wires the close button. The caller must set bannerAd and listener before
 * the view is created; with no bannerAd or no activity, the dialog dismisses itself. Each close
 * path that consults listener casts it to FloatBannerAdImpl.ShowTask.DismissHandler and clears its
 * owner's floatDialog.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tapsdk.tapad.internal.ui.views.banner.FloatBottomLandscapeBannerView;
import com.tapsdk.tapad.internal.ui.views.banner.FloatBottomPortraitBannerView;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * 悬浮横幅底部弹窗
 */

public final class FloatBannerDialogFragment extends BaseDialogFragment {
    /**
     * Null when the arguments are missing or lack the key; it is passed as is to the banner view's
     * bind.
     */
    public AdInfo adInfo;
    public FloatBannerAd bannerAd;
    public FloatBottomPortraitBannerView portraitBanner;
    public FloatBottomLandscapeBannerView landscapeBanner;
    public RelativeLayout bottomFrame;
    public ImageView closeButton;
    /**
     * Reused buffer that is filled with display metrics in landscape to size the bottom frame.
     */
    public final DisplayMetrics metrics = new DisplayMetrics();

    /**
     * Declares no methods; any listener assigned must be a DismissHandler, because every close
     * path casts it.
     */
    public interface DismissListener {
    }

    public DismissListener listener;

    /**
     * Close button handler: dismisses the dialog, then clears the owner's floatDialog through the
     * listener.
     */
    private void onCloseClicked(View view) {
        dismiss();
        if (listener != null) {
            ((FloatBannerAdImpl.ShowTask.DismissHandler) listener).holder.owner.floatDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Borderless alert-dialog theme, which onCreateDialog reads back through getTheme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.tapad_floating_dialog, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Bundle args = getArguments();
        if (args != null) {
            adInfo = args.getParcelable("extra_ad_info");
        }
        Activity activity = getActivity();
        // With no activity the dialog dismisses at once; updateBannerContent below repeats the
        // same check.
        if (activity == null) {
            dismiss();
            if (listener != null) {
                ((FloatBannerAdImpl.ShowTask.DismissHandler) listener).holder.owner.floatDialog = null;
            }
        } else {
            bottomFrame = view.findViewById(R.id.bottomFrameLayout);
            portraitBanner = view.findViewById(R.id.bottomBannerView);
            landscapeBanner = view.findViewById(R.id.landscapeBottomBannerView);
            closeButton = view.findViewById(R.id.closeButton);

            int orientation = activity.getResources().getConfiguration().orientation;
            // The view for the unused orientation is removed and its field nulled, so only the
            // view for the orientation seen here can be bound later.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                landscapeBanner.setVisibility(View.GONE);
                ((ViewGroup) view).removeViewInLayout(landscapeBanner);
                landscapeBanner = null;

                portraitBanner.setVisibility(View.VISIBLE);
                portraitBanner.setGravity(Gravity.BOTTOM);
            } else {
                portraitBanner.setVisibility(View.GONE);
                ((ViewGroup) view).removeViewInLayout(portraitBanner);
                portraitBanner = null;

                landscapeBanner.setVisibility(View.VISIBLE);
                // In landscape the bottom frame is stretched to the full display height in pixels.
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                bottomFrame.getLayoutParams().height = metrics.heightPixels;
            }
        }
        updateBannerContent();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String str) {
        return super.shouldShowRequestPermissionRationale(str);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        Dialog dialog = getDialog();
        // Window setup is skipped when the activity is unavailable or the dialog has no window.
        if (ActivityUtils.isUnavailable(activity) || dialog == null || dialog.getWindow() == null) {
            return;
        }
        // The window is sized to match its parent and given a transparent background, so only the
        // banner content shows.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        Window window = null;
        if (getDialog() != null && getDialog().getWindow() != null) {
            window = getDialog().getWindow();
        }
        if (window != null) {
            View decorView = window.getDecorView();
            // On API 28 and later the attributes pass through T1.a_2.n and are applied before the
            // decor view is laid out fullscreen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                T1.a_2.n(attributes);
                window.setAttributes(attributes);
            }
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        dialog.getWindow().setAttributes(attributes);
        // FLAG_FULLSCREEN hides the status bar while the dialog shows.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // The platform title divider is looked up by name and made transparent if present;
            // lookup errors are only logged.
            int identifier = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View findViewById = dialog.findViewById(identifier);
            if (findViewById != null) {
                findViewById.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            String message = e.getMessage();
            TapADLogger.e(message, e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Activity activity = getActivity();
        int theme = getTheme();
        // Back press runs the normal dialog handling and then also dismisses the fragment.
        Dialog dialog = new Dialog(activity, theme) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                FloatBannerDialogFragment.this.dismiss();
            }
        };
        // It must be requested before any content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Needs both an activity and bannerAd, and otherwise dismisses and clears the owner's
     * reference. It branches on the current orientation and relies on it matching the one
     * onViewCreated kept, because the other view field is null.
     */
    public void updateBannerContent() {
        Activity activity = getActivity();
        if (activity == null) {
            dismiss();
            if (listener != null) {
                ((FloatBannerAdImpl.ShowTask.DismissHandler) listener).holder.owner.floatDialog = null;
            }
            return;
        }
        if (bannerAd == null) {
            dismiss();
            if (listener != null) {
                ((FloatBannerAdImpl.ShowTask.DismissHandler) listener).holder.owner.floatDialog = null;
            }
            return;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitBanner.bind(activity, adInfo, bannerAd);
        } else {
            landscapeBanner.bind(activity, adInfo, bannerAd);
        }
        // The close listener is attached only after the banner is bound.
        closeButton.setOnClickListener(this::onCloseClicked);
    }
}
