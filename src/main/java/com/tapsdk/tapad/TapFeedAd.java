/*
 * Declares the host-facing surface of a feed ad, together with the callback interfaces it reports
 * through. A host either calls render and listens through ExpressRenderListener, or lays out its
 * own views and passes them by role to registerViewForInteraction with an AdInteractionListener.
 * Download steps go to a TapAppDownloadListener and volume changes to a VideoAdListener.
 * sendWinNotification and sendLossNotification carry bidding results as maps. Video play can be
 * driven by the host through startVideoPlay and stopVideoPlay.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tapsdk.tapad.feed.FeedOption;
import com.tapsdk.tapad.feed.VideoOption;
import com.tapsdk.tapad.model.entities.ImageInfo;

import java.util.List;
import java.util.Map;

/**
 * A feed ad as the host app uses it: rendered by the SDK (render) or by the host
 * (registerViewForInteraction), with its data, download status, video control and bid results.
 */
public interface TapFeedAd {
    void render(FeedOption feedOption);

    /**
     * Same as the other render, but it also takes the Activity to render in.
     */
    void render(Activity activity, FeedOption feedOption);

    /**
     * The views are grouped by role: click targets, creative views, and the privacy,
     * function-description and permission views of ComplianceInfo. The AdInteractionListener hears
     * of clicks on them.
     */
    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                    List<View> creativeViews, List<View> privacyViews,
                                    List<View> functionDescViews, List<View> permissionViews,
                                    AdInteractionListener listener);

    /**
     * Overload without an Activity; the views and listener have the same roles as above.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    List<View> privacyViews, List<View> functionDescViews,
                                    List<View> permissionViews, AdInteractionListener listener);

    void setDownloadListener(TapAppDownloadListener listener);

    String getTitle();

    String getDescription();

    long getPrice();

    List<ImageInfo> getImageInfoList();

    int getInteractionType();

    String getApkSize();

    long getApkSizeBytes();

    String getIconUrl();

    /**
     * TapFeedAdView shows this value in its score text as String.valueOf of the float.
     */
    float getScore();

    int getImageMode();

    boolean isValid();

    void dispose();

    View getAdView();

    void closeDownloadFloatingDialog();

    void setVideoAdListener(VideoAdListener listener);

    void setVideoOption(VideoOption videoOption);

    void setVideoPlaySelfController(boolean inUserController);

    void setVolumeVisible(boolean visible);

    void setExpressRenderListener(ExpressRenderListener listener);

    void startVideoPlay();

    void stopVideoPlay();

    void openVideoVolume();

    void closeVideoVolume();

    void sendWinNotification(Map<String, Object> priceMap);

    void sendLossNotification(Map<String, Object> notificationMap);

    AdClickPassiveListener getAdClickPassiveListener();

    ComplianceInfo getComplianceInfo();

    Map<String, Object> getMediaExtraInfo();

    /**
     * TapFeedAdView.registerClickViews passes the ad's interactionListener into handleViewClick
     * for clicks on express views.
     */
    interface AdInteractionListener {
        void onAdClicked(View view, TapFeedAd ad);

        void onAdCreativeClick(View view, TapFeedAd ad);

        void onAdValidView(TapFeedAd ad);
    }

    /**
     * FeedAdVideoView's volume toggle calls onVideoVolumeOpen when the state becomes 1 and
     * onVideoVolumeClose when it becomes 0, only when both a listener and an ad are set.
     */
    interface VideoAdListener {
        void onVideoVolumeOpen(TapFeedAd ad);

        void onVideoVolumeClose(TapFeedAd ad);
    }

    interface ExpressRenderListener {
        /**
         * TapFeedAdView.bind calls this with AdErrorType.SHOW_FAILED.code and "no materials" when
         * the ad has no materials.
         */
        void onRenderFail(View view, TapFeedAd ad, int code, String message);

        void onRenderSuccess(View view);
    }

    /** Clicks and shows on views the SDK does not own, reported by the host. */
    interface AdClickPassiveListener {
        void adCreativePassiveClick();

        void adPassiveShow();
    }

    /** The app facts an ad must show. */
    interface ComplianceInfo {
        String getAdLogIconUrl();

        String getAppName();

        String getAppVersion();

        String getDeveloperName();

        String getFunctionDescUrl();

        String getPermissionUrl();

        String getPrivacyUrl();
    }
}
