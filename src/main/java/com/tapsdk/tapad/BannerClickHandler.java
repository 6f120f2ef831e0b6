/*
 * Handles user interaction on a banner: clicks, deep-link clicks, closing, and pausing or resuming
 * an app download. A click first reports tracking. It then either routes through AdRouter or, for
 * a downloadable app ad, derives a button type from BannerButtonState and performs the matching
 * DownloadAction, and finally notifies the listener. Pause and resume act on the download manager
 * held by the shared BannerController, then refresh the controller and its presenter.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.TapADTrackerObject;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.ArrayList;
import java.util.List;

public final class BannerClickHandler implements BannerView.InteractionCallback {

    public final Activity activity;
    public final BannerController container;
    public final TapBannerAd.BannerInteractionListener listener;
    /**
     * Only element 0 is read, and only when the banner closes; whatever view is stored there at
     * that moment is removed from its parent.
     */
    public final View[] views;

    public BannerClickHandler(Activity activity, BannerController container, TapBannerAd.BannerInteractionListener listener, View[] views) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.views = views;
    }

    @Override
    public void handleAdClick(AdInfo adInfo) {
        //  Track the click event
        if (adInfo != null) {
            // A tracker object, when present, replaces the raw click monitor URLs. Without one,
            // the URLs are built with argument 0 and sent with the ad's click monitor headers.
            TapADTrackerObject tracker = adInfo.tapADTrackerObject;
            if (tracker != null) {
                tracker.trackClick(0);
            } else {
                ArrayList urls = MonitorUrlBuilder.build(0, adInfo.clickMonitorUrls);
                List<DynamicHeader> headers = adInfo.getClickMonitorHeaderListWrapper();
                MonitorReporter.send(urls, null, headers);
            }
        }

        //  Execute the click action (download, deeplink, etc.)
        Activity activity = this.activity;
        DownloadManager adClient = this.container.downloader;
        // A null adInfo skips tracking and still reaches this check; isDownloadable is false
        // without ad info, so the click is routed like a non-download click.
        if (!new BannerButtonState(activity, adClient, adInfo).isDownloadable()) {
            AdRouter.routeClick(activity, false, adInfo, adClient);
        } else {
            BannerButtonState bannerButtonState = new BannerButtonState(activity, adClient, adInfo);
            DownloadAction action = new DownloadAction(activity, bannerButtonState, adClient, adInfo);
            int buttonType = bannerButtonState.getButtonType();
            int actionType;
            // The switch uses the ordinal from EnumOrdinals, not the raw button type. Ordinals 1
            // and 5 both lead to action 2, and ordinal 2 or any unlisted value falls through to 7.
            switch (EnumOrdinals.ordinal(buttonType)) {
                case 0:
                    actionType = 1;
                    break;
                case 1:
                    actionType = 2;
                    break;
                case 3:
                    actionType = 3;
                    break;
                case 4:
                    actionType = 4;
                    break;
                case 5:
                    actionType = 2;
                    break;
                case 6:
                    actionType = 6;
                    break;
                default:
                    actionType = 7;
                    break;
            }
            action.perform(actionType);
        }

        //  Notify listener
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void handleDeepLinkClick(AdInfo adInfo) {
        // Uses the same router as a normal click, but with the flag set to true and without click
        // tracking or download handling.
        AdRouter.routeClick(activity, true, adInfo, container.downloader);

        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void closeBanner() {
        View adView = views[0];
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onAdPause() {
        BannerController holder = container;
        DownloadManager downloader = holder.downloader;

        if (downloader != null) {
            downloader.dispatch(new DownloadManager.PauseAction());

            // Refreshing after the pause is dispatched lets the controller and presenter read the
            // paused state.
            holder.refreshState();

            if (holder.presenter != null) {
                holder.presenter.refresh();
            }
            BannerView bannerView = holder.bannerView;
            if (bannerView != null) {
                View contentView = bannerView.contentView;
                if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
                    // When the content view is visible, a visibility task for the banner view is
                    // posted on that view 100 ms later.
                    bannerView.contentView.postDelayed(new BannerVisibilityTask(bannerView), 100);
                }
            }
        }
    }

    @Override
    public void onAdResume() {
        BannerController holder = container;
        DownloadManager downloader = holder.downloader;

        if (downloader != null) {
            downloader.dispatch(new DownloadManager.ResumeAction());

            holder.refreshState();

            if (holder.presenter != null) {
                holder.presenter.refresh();
            }
        }
    }
}
