/*
 * Shows a floating banner by building a FloatBannerDialogFragment on the caller's thread. The
 * fragment gets its AdInfo as a Parcelable argument and its owner and dismiss listener as fields.
 * The owner keeps the live dialog in floatDialog.
 */
package com.tapsdk.tapad;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Shows its ad in a FloatBannerDialogFragment and keeps the dialog while it is up (floatDialog;
 * the dialog clears it when closed).
 */
public final class FloatBannerAdImpl implements FloatBannerAd {
    public final AdInfo adInfo;
    public FloatBannerDialogFragment floatDialog;

    public FloatBannerAdImpl(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void show(FragmentActivity activity) {
        // Runs now, on the caller's thread; nothing is posted.
        new ShowTask(this, activity).run();
    }

    /** Builds the dialog with the ad as its "extra_ad_info" argument and shows it. */
    public static final class ShowTask implements Runnable {
        public final FloatBannerAdImpl owner;
        public final FragmentActivity activity;

        public ShowTask(FloatBannerAdImpl owner, FragmentActivity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        @Override
        public void run() {
            FloatBannerDialogFragment dialog = new FloatBannerDialogFragment();
            Bundle args = new Bundle();
            // Sent as an argument so the fragment can read the ad from its Bundle.
            args.putParcelable("extra_ad_info", owner.adInfo);
            dialog.setArguments(args);
            // Plain fields, not arguments, so they are set on this instance only.
            dialog.bannerAd = owner;
            dialog.listener = new DismissHandler(this);
            // Stored before show(), so the owner can reach the dialog as soon as it is added.
            owner.floatDialog = dialog;
            dialog.show(activity.getSupportFragmentManager(), "float_banner");
        }

        /** Leads the dialog back to its owner when it closes. */
        public static final class DismissHandler implements FloatBannerDialogFragment.DismissListener {
            /**
             * Through the task, the listener can reach holder.owner to clear its floatDialog.
             */
            public final ShowTask holder;

            public DismissHandler(ShowTask holder) {
                this.holder = holder;
            }
        }
    }
}
