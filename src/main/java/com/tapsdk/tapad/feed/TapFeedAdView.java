/*
 * Finds each child by id at bind time, so a layout may leave views out, and ids that are missing
 * are skipped. bind keeps the feed ad for later clicks and chooses image or video from imageMode.
 * It then hands the video view the ad's shared VolumeState, options and listener before calling
 * bindAdView. registerClickViews routes clicks on host-chosen views to the ad's handleViewClick.
 */
package com.tapsdk.tapad.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.ActivityUtils;
import com.tapsdk.tapad.AdDataUtils;
import com.tapsdk.tapad.AdErrorType;
import com.tapsdk.tapad.ImageLoader;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.TapFeedAdImpl;
import com.tapsdk.tapad.internal.feed.views.FeedAdVideoView;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.List;

/**
 * The express feed ad view, the root of the tapad_feed_ad_view_* layouts: bind fills in the ad's
 * title, description, score, image or video (image mode 2) and button text, and reports an ad
 * without materials as a render failure. Each layout holds the views its style shows.
 */
public class TapFeedAdView extends LinearLayout {
    public TapFeedAdImpl feedAd;
    /** Set when bind reported a failure, so no success follows. */
    public boolean renderFailed;

    public TapFeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(TapFeedAdImpl feedAd, FeedOption feedOption,
                     TapFeedAd.ExpressRenderListener renderListener, TapFeedAd.VideoAdListener videoAdListener) {
        this.feedAd = feedAd;
        AdInfo adInfo = feedAd.adInfo;
        // Returns before any view is filled in, so the layout keeps whatever it already held.
        if (!AdDataUtils.hasMaterials(adInfo)) {
            renderFailed = true;
            renderListener.onRenderFail(this, feedAd, AdErrorType.SHOW_FAILED.code, "no materials");
            return;
        }
        setText(R.id.title_text_view, adInfo.materialInfo.title);
        setText(R.id.tapad_description, adInfo.materialInfo.description);
        // The score is shown the way Java prints a float: 4.5f becomes "4.5" and 4f becomes "4.0".
        setText(R.id.tapad_score_text, String.valueOf(feedAd.getScore()));
        setText(R.id.tapad_interaction_btn, adInfo.btnName);
        // Only imageMode 2 means video; every other mode shows the image and hides the video view
        // and blocks its play.
        boolean video = adInfo.materialInfo.imageMode == 2;
        View image = getAdImageView();
        if (image != null) {
            image.setVisibility(video ? GONE : VISIBLE);
            // The first image is loaded even in video mode, where its view is GONE.
            ImageLoader.load((ImageView) image, adInfo.materialInfo.imageInfoList.get(0).imageUrl);
        }
        FeedAdVideoView videoView = (FeedAdVideoView) getAdVideoView();
        if (videoView != null) {
            videoView.setVisibility(video ? VISIBLE : GONE);
            // Forbidding play in image mode keeps startPlay from starting a player when the view
            // is attached.
            videoView.setFobiddenPlay(!video);
            // Assigning the ad's object shares one VolumeState among views given the same
            // instance. This must come before bindAdView, which copies its state into the view's
            // volume.
            videoView.volumeState = feedAd.volumeState;
            videoView.setVideoAdListener(videoAdListener);
            videoView.setVideoOption(feedAd.videoOption);
            // Called last, so the icon and the player's gain reflect the options and state set
            // just above.
            videoView.bindAdView(feedAd);
        }
    }

    /**
     * Silently skips ids that the layout lacks or that are not TextViews.
     */
    private void setText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public View getAdImageView() {
        return findViewById(R.id.tapad_image_view);
    }

    public View getAdVideoView() {
        return findViewById(R.id.feedAdVideoView);
    }

    public View getBtnInteraction() {
        return findViewById(R.id.tapad_interaction_btn);
    }

    public View getProgressBar() {
        return findViewById(R.id.tapad_progress_bar);
    }

    /**
     * Compares against VISIBLE only, so both GONE and INVISIBLE hide the icon, and the icon is
     * hidden as GONE.
     */
    public void setVolumeImageVisible(int visibility) {
        View videoView = getAdVideoView();
        if (videoView != null) {
            ((FeedAdVideoView) videoView).setVolumeVisible(visibility == VISIBLE);
        }
    }

    /** A click on any of these views is the ad's click (its button interaction). */
    public void registerClickViews(List<View> views) {
        for (View view : views) {
            if (view != null) {
                // Null entries are skipped, and any earlier click listener on the view is
                // replaced. feedAd and its interactionListener are read when the click happens,
                // the activity is found from the clicked view's context, and the click is tagged
                // "express_view".
                view.setOnClickListener(v -> feedAd.handleViewClick(
                        ActivityUtils.findActivity(v.getContext()), "express_view", feedAd.interactionListener, v));
            }
        }
    }
}
