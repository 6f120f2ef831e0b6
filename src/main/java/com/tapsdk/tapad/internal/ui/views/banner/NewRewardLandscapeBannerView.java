/*
 * Renders a landscape reward banner ad whose call-to-action button follows the state of an app
 * download, and sends taps, shakes and compliance-link clicks to the ad router. The constructor
 * reads the ui style attribute, inflates one of two layouts and caches their child views. bindAd
 * must then be called to store the ad, activity, tracker and download controller, fill in the
 * title, tags or star score, logo and footer links, and register a download listener.
 * refreshInteraction is the shared step that rewrites the button label, progress avatar and hint
 * from the current download state; it runs from bindAd, after a pause click and whenever the
 * window becomes visible. Every click path ends in handleClick, which routes the click, reports it
 * and stops shake detection.
 */
package com.tapsdk.tapad.internal.ui.views.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.AdClickEvent;
import com.tapsdk.tapad.AdRouter;
import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.AdEventTracker;
import com.tapsdk.tapad.NotificationTask;
import com.tapsdk.tapad.AppInstallUtils;
import com.tapsdk.tapad.DisplayUtils;
import com.tapsdk.tapad.LandscapeBannerAvatarCallback;
import com.tapsdk.tapad.LandscapeBannerDownloadListener;
import com.tapsdk.tapad.LandscapeBannerShakeCallback;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.RewardConfig;
import com.tapsdk.tapad.ShakeDetector;
import com.tapsdk.tapad.ShakeUtils;
import com.tapsdk.tapad.TapBannerAd;
import com.tapsdk.tapad.StringUtils;
import com.tapsdk.tapad.TextImageSpan;
import com.tapsdk.tapad.internal.ui.views.NewRewardTagView;
import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.TagDetail;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Landscape_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Portrait_Activity;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class NewRewardLandscapeBannerView extends BaseBannerView {

    /**
     * Stored by bindAd; while it is still null, performAdClick does nothing.
     */
    public Activity activity;

    public AdInfo adInfo;

    public LinearLayout scoreLayout;
    public TextView realScoreTextView;

    public NewRewardTagView tagView;

    public TextView logoTextView;
    public ImageView logoImageView;
    public LinearLayout adsMasterLayout;
    /**
     * Created in bindAd before the first refreshInteraction, which draws it as the leading image
     * of the shake button.
     */
    public Drawable shakeDrawable;
    public TextView describeTextView;
    public TextView privacyTextView;
    public TextView permissionTextView;
    public TextView supplierTextView;
    public TextView privacyVersionTextView;
    public FrameLayout bottomPlaceHolderFrameLayout;
    public RelativeLayout footerLayout;

    public TextView interactionHintTextView;
    public ImageView scoreStar1ImageView;
    public ImageView scoreStar2ImageView;
    public ImageView scoreStar3ImageView;
    public ImageView scoreStar4ImageView;
    public ImageView scoreStar5ImageView;

    public TapBannerAd.BannerInteractionListener interactionListener;

    public AvatarSurfaceView avatarSurfaceView;

    public volatile boolean shown = false;
    public FrameLayout interactionFrameLayout;

    public TextView interactionTextView;

    public DownloadManager downloadManager;

    /**
     * Created once per view and reused, so that binding the same controller again does not
     * register a second listener.
     */
    public LandscapeBannerDownloadListener adStatusListener;

    /**
     * Zero selects the horizontal layout and makes every avatar updateState call pass 1 as its
     * last argument; any other value selects the vertical layout and passes 0.
     */
    public int uiStyle = 0;

    /**
     * Holds the plain button label, without the shake image or the apk size text. It feeds the
     * shake hint and getInteractionText.
     */
    public String interactionText = "";

    public NewRewardLandscapeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public String getInteractionText() {
        return interactionText;
    }

    /**
     * Handles taps on the button. For interaction type 1 with a download controller, a tap in
     * state 2 pauses the download and a tap in state 3 resumes it; every other case opens the
     * detail page through handleClick with click type 0.
     */
    private void handleInteractionClick(Activity activity, View interactionButton) {

        if (adInfo != null
                && adInfo.btnInteractionInfo != null
                && adInfo.btnInteractionInfo.interactionType == 1
                && downloadManager != null) {
            int downloadStatus = downloadManager.getState();

            if (downloadStatus == 2) {

                //暂停下载
                downloadManager.dispatch(new DownloadManager.PauseAction());

                // Progress is divided by 100 for the avatar, so a progress of 45 is passed as
                // 0.45.
                final float percentage = downloadManager.getProgress() / 100f;
                if (uiStyle == 0) {
                    avatarSurfaceView.updateState(VISIBLE, percentage, true, 1);
                } else {
                    avatarSurfaceView.updateState(VISIBLE, percentage, true, 0);
                }
                // Only the pause path refreshes here, which shows the continue label again and
                // stops shake detection while the download is paused.
                refreshInteraction();

            } else if (downloadStatus == 3) {
                //继续下载
                downloadManager.dispatch(new DownloadManager.ResumeAction());

                final float percentage = downloadManager.getProgress() / 100f;
                if (uiStyle == 0) {
                    avatarSurfaceView.updateState(VISIBLE, percentage, false, 1);
                } else {
                    avatarSurfaceView.updateState(VISIBLE, percentage, false, 0);
                }

            } else {
                // Any other state, such as not started or finished, is handled as an ordinary
                // click and not as a download control.
                handleClick(activity, 0);
            }

        } else {
            //拉起详情页
            handleClick(activity, 0);
        }
    }

    /**
     * Runs from the constructor, so every view field used later is filled in before bindAd can be
     * called.
     */
    public final void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta =
                    getContext().obtainStyledAttributes(attrs, R.styleable.tapad_NewRewardLandscapeBannerView);
            try {
                // 默认情况下为 1
                uiStyle = ta.getInt(R.styleable.tapad_NewRewardLandscapeBannerView_tapad_landscape_ui_style, 1);
            } finally {
                // The TypedArray is recycled in finally so it is released even if reading the
                // attribute throws.
                ta.recycle();
            }
        }
        // Without attributes uiStyle keeps its field default of 0, so the horizontal layout is
        // inflated, even though the attribute default is 1.
        View contentView = View.inflate(getContext(), uiStyle == 0 ? R.layout.tapad_view_new_reward_banner_landscape_material_horizontal : R.layout.tapad_view_new_reward_banner_landscape_material_vertical, this);

        interactionTextView = contentView.findViewById(R.id.landscapeInteractionTextView);
        interactionHintTextView = contentView.findViewById(R.id.newLandscapeSquareBannerInteractionHintTextView);

        scoreLayout = contentView.findViewById(R.id.landscapeScoreLinearLayout);
        realScoreTextView = contentView.findViewById(R.id.landscapeRealScoreTextView);

        logoTextView = contentView.findViewById(R.id.landscapeBannerAdLogoTextView);
        logoImageView = contentView.findViewById(R.id.landscapeBannerAdLogoImageView);
        adsMasterLayout = contentView.findViewById(R.id.landscapeAdsMasterLinearLayout);

        LinearLayout adsLinearLayout = contentView.findViewById(R.id.landscapeBannerAdLogoLinearLayout);

        tagView = contentView.findViewById(R.id.tagView);

        avatarSurfaceView = contentView.findViewById(R.id.landscapeDynamicAvatarSurfaceView);
        scoreStar1ImageView = contentView.findViewById(R.id.scoreStar1ImageView);
        scoreStar2ImageView = contentView.findViewById(R.id.scoreStar2ImageView);
        scoreStar3ImageView = contentView.findViewById(R.id.scoreStar3ImageView);
        scoreStar4ImageView = contentView.findViewById(R.id.scoreStar4ImageView);
        scoreStar5ImageView = contentView.findViewById(R.id.scoreStar5ImageView);
        footerLayout = contentView.findViewById(R.id.bannerFooterRelativeLayout);

        interactionFrameLayout = contentView.findViewById(R.id.landscapeInteractionFrameLayout);
        privacyTextView = contentView.findViewById(R.id.privacyTextView);
        permissionTextView = contentView.findViewById(R.id.permissionTextView);
        describeTextView = contentView.findViewById(R.id.describeTextView);
        privacyVersionTextView = contentView.findViewById(R.id.privacyVersionTextView);
        supplierTextView = contentView.findViewById(R.id.supplierTextView);
        bottomPlaceHolderFrameLayout = contentView.findViewById(R.id.bottomPlaceHolderFrameLayout);
    }

    /**
     * Passes the avatar flag that matches the current uiStyle, the same mapping refreshInteraction
     * uses.
     */
    public final void updateAvatarState(float percentage, int msg, boolean start) {
        if (avatarSurfaceView != null) {
            avatarSurfaceView.updateState(msg, percentage, start, uiStyle == 0 ? 1 : 0);
        }
    }

    /**
     * Click handler for the hot area. It ignores the tap while a type 1 download is in state 2, so
     * a tap cannot start a second route while the progress avatar is showing; otherwise it reports
     * click type 1.
     */
    private void handleAdClick(AdInfo adInfo, DownloadManager downloadManager, Activity activity, View adCover) {
        if (adInfo.btnInteractionInfo != null
                && adInfo.btnInteractionInfo.interactionType == 1
                && downloadManager != null
                && downloadManager.getState() == 2) {
            return;
        }

        handleClick(activity, 1);
    }

    /**
     * External click entry point. It needs bindAd to have stored the activity first.
     */
    @Override
    public final void performAdClick(int adClickType) {
        Activity activityRef = this.activity;
        if (activityRef != null) {
            handleClick(activityRef, adClickType);
        }
    }

    /**
     * Common end of every click path. It routes the click, reports it to the tracker, tells the
     * listener and then stops shake detection so that a shake cannot fire a second click.
     */
    public final void handleClick(Activity activity, int adClickType) {
        // Marks the hosting stub activity to finish when the screen turns off after the user
        // leaves through the ad.
        if (activity instanceof Stub_Standard_Landscape_Activity) {
            ((Stub_Standard_Landscape_Activity) activity).finishWhenScreenOff = true;
        } else if (activity instanceof Stub_Standard_Portrait_Activity) {
            ((Stub_Standard_Portrait_Activity) activity).finishWhenScreenOff = true;
        }

        // Click type 1, which comes from the hot area, is passed as true; the button and avatar
        // use type 0 and pass false.
        AdRouter.routeClick(activity, adClickType == 1, adInfo, downloadManager);

        if (eventTracker != null) {
            AdClickEvent.Builder clickBuilder = new AdClickEvent.Builder(adClickType);
            clickBuilder.adFormat = "landscape_banner";
            AdClickEvent cb = new AdClickEvent(clickBuilder);
            eventTracker.onClick(cb);
        }

        // The listener is read into a local so that a concurrent reset to null between the check
        // and the call cannot cause a crash.
        TapBannerAd.BannerInteractionListener listenerRef = this.interactionListener;
        if (listenerRef != null) {
            listenerRef.onAdClick();
        }

        ShakeDetector tracker = this.shakeDetector;
        if (tracker != null) {
            tracker.stop();
            tracker.release();
        }
    }

    /**
     * Click handler for the avatar view; it opens the detail page as click type 0.
     */
    private void onClickThrough(Activity activity, View adCover) {
        //拉起详情页
        handleClick(activity, 0);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (adInfo != null) {
            if (visibility == View.VISIBLE) {
                refreshInteraction();
                return;
            }
            ShakeDetector tracker = this.shakeDetector;
            if (tracker != null) {
                tracker.stop();
                tracker.release();
            }
        }
    }

    /**
     * Rebuilds the button label and visibility, the progress avatar, the shake decoration and the
     * hint from the ad and the current download state. It needs bindAd to have set adInfo, the
     * button interaction info, shakeDrawable and the download controller; otherwise it does
     * nothing.
     */
    public final void refreshInteraction() {
        if (adInfo != null
                && adInfo.btnInteractionInfo != null
                && downloadManager != null
        ) {

            // Shake is offered only when shake is enabled on the view and the ad's button
            // interaction supports it. Download state 2 later turns it off again.
            boolean isShakeTrigger = false;
            if (this.shakeEnabled) {
                if (ShakeUtils.supportsShake(adInfo.btnInteractionInfo)) {
                    isShakeTrigger = true;
                }
            }

            Drawable leftDrawable = shakeDrawable;

            // Ads without interaction type 1 just show their own button name, or the default open
            // label when the name is empty.
            if (adInfo.btnInteractionInfo.interactionType != 1) {
                if (adInfo.btnName != null && adInfo.btnName.length() > 0) {
                    interactionTextView.setText(adInfo.btnName);
                    interactionText = adInfo.btnName;
                } else {
                    interactionTextView.setText(R.string.tapad_banner_new_open);
                    interactionText = getContext().getString(R.string.tapad_banner_new_open);
                }
            } else {

                int downloadStatus = downloadManager.getState();

                // An app that is already installed always gets the open label and a hidden avatar,
                // whatever the download state.
                if (AppInstallUtils.isInstalled(getContext(), adInfo.appInfo.packageName)) {
                    // 应用安装检测
                    interactionText = getContext().getString(R.string.tapad_banner_new_open);
                    interactionTextView.setText(interactionText);
                    interactionFrameLayout.setVisibility(View.VISIBLE);
                    interactionTextView.setVisibility(View.VISIBLE);
                    leftDrawable = shakeDrawable;
                    if (avatarSurfaceView != null) {
                        if (uiStyle == 0) {
                            avatarSurfaceView.updateState(GONE, -1f, false, 1);
                        } else {
                            avatarSurfaceView.updateState(GONE, -1f, false, 0);
                        }
                    }
                } else {
                    leftDrawable = shakeDrawable;

                    int percentage = downloadManager.getProgress();

                    // States 1 and 5 show a download label. In state 1, an apk file that already
                    // exists turns the label into install instead.
                    if (downloadStatus == 1
                            || downloadStatus == 5) {
                        String buttonText;

                        if (downloadStatus == 1 && NotificationTask.getApkFile(getContext(), adInfo).exists()) {
                            interactionTextView.setText(R.string.tapad_banner_new_install);
                            buttonText = getContext().getString(R.string.tapad_banner_new_install);
                        } else {

                            // The visible label carries the size text only when apkSize is
                            // positive and a size text is present.
                            if (adInfo.appInfo.apkSize <= 0) {
                                interactionTextView.setText(downloadStatus == 1 ? R.string.tapad_banner_download : R.string.tapad_banner_continue_download);
                            } else {
                                if (StringUtils.isNotEmpty(adInfo.appInfo.apkSizeText)) {
                                    interactionTextView.setText(String.format(getContext().getString(downloadStatus == 1 ? R.string.tapad_banner_download_with_size : R.string.tapad_banner_continue_download_with_size), adInfo.appInfo.apkSizeText));
                                } else {
                                    interactionTextView.setText(downloadStatus == 1 ? R.string.tapad_banner_download : R.string.tapad_banner_continue_download);
                                }
                            }
                            // interactionText keeps the label without the size, so the shake hint
                            // never shows the size.
                            buttonText = getContext().getString(downloadStatus == 1 ? R.string.tapad_banner_download : R.string.tapad_banner_continue_download);

                        }
                        interactionText = buttonText;
                        interactionFrameLayout.setVisibility(View.VISIBLE);
                        interactionTextView.setVisibility(View.VISIBLE);
                    } else if (downloadStatus == 2) {
                        interactionFrameLayout.setVisibility(View.GONE);
                        interactionTextView.setVisibility(View.GONE);
                        if (avatarSurfaceView != null) {
                            if (uiStyle == 0) {
                                avatarSurfaceView.updateState(VISIBLE, percentage / 100f, false, 1);
                            } else {
                                avatarSurfaceView.updateState(VISIBLE, percentage / 100f, false, 0);
                            }
                        }
                        isShakeTrigger = false;
                    } else if (downloadStatus == 3) {
                        interactionFrameLayout.setVisibility(View.VISIBLE);
                        interactionTextView.setVisibility(View.VISIBLE);
                        interactionTextView.setText(R.string.tapad_banner_continue_download);
                        interactionText = getContext().getString(R.string.tapad_banner_continue_download);
                        if (avatarSurfaceView != null) {
                            if (uiStyle == 0) {
                                avatarSurfaceView.updateState(VISIBLE, percentage / 100f, true, 1);
                            } else {
                                avatarSurfaceView.updateState(VISIBLE, percentage / 100f, true, 0);
                            }
                        }

                    } else {
                        interactionFrameLayout.setVisibility(View.VISIBLE);
                        interactionTextView.setVisibility(View.VISIBLE);
                        interactionTextView.setText(R.string.tapad_banner_new_install);
                        interactionText = getContext().getString(R.string.tapad_banner_new_install);
                    }

                }
            }

            boolean hasHintNodes = false;
            if (isShakeTrigger) {
                // The leading $ is only a placeholder character that the image span below covers.
                // For example "Download" becomes "$Download" and is drawn as the shake icon, 4 dp
                // of spacing and then the word.
                SpannableString interactionTextSpan = new SpannableString("$" + interactionTextView.getText().toString());
                TextImageSpan bbtTextImageSpan = new TextImageSpan(leftDrawable, DisplayUtils.dpToPx(4));
                interactionTextSpan.setSpan(bbtTextImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The hint is a fixed prefix plus the plain label, or empty when the label is
                // empty; an empty hint hides the hint view, and in the horizontal style also the
                // bottom placeholder.
                final String finalInteractionText = ShakeUtils.supportsShake(adInfo.btnInteractionInfo) ? (interactionText != null && interactionText.length() > 0 ? ("\u6447\u4e00\u6447\uff0c" + interactionText) : "") : "";

                if (interactionHintTextView != null) {

                    if (finalInteractionText != null && finalInteractionText.length() > 0) {
                        interactionHintTextView.setVisibility(View.VISIBLE);
                        interactionHintTextView.setText(finalInteractionText);
                        hasHintNodes = true;
                    } else {
                        interactionHintTextView.setVisibility(View.GONE);
                        if (uiStyle == 0) {
                            if (bottomPlaceHolderFrameLayout != null) {
                                bottomPlaceHolderFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                // The spanned text is set only after the hint was built from interactionText, so
                // the placeholder never reaches the hint.
                interactionTextView.setText(interactionTextSpan);
                bindShakeView(interactionTextView, leftDrawable, adInfo);
            } else {
                // Without a shake trigger, any running detector is stopped and released so that
                // shaking does nothing.
                ShakeDetector tracker = this.shakeDetector;
                if (tracker != null) {
                    tracker.stop();
                    tracker.release();
                }
            }

            // When no shake hint was shown, type 1 ads hide the hint completely and other ads show
            // a fixed hint text.
            if (!hasHintNodes) {
                if (adInfo != null
                        && adInfo.btnInteractionInfo != null
                ) {
                    if (adInfo.btnInteractionInfo.interactionType == 1) {
                        interactionHintTextView.setText("");
                        interactionHintTextView.setVisibility(View.GONE);
                        if (uiStyle == 0) {
                            if (bottomPlaceHolderFrameLayout != null) {
                                bottomPlaceHolderFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        interactionHintTextView.setText("跳转后，广告继续计时");
                    }
                }

            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (downloadManager != null) {
            downloadManager.dispatch(new DownloadManager.StopAction());
        }

        ShakeDetector tracker = this.shakeDetector;
        if (tracker != null) {
            // Errors from stopping the detector are swallowed so that they cannot break the
            // detach.
            try {
                tracker.stop();
                tracker.release();
            } catch (Exception exception) {
                // do nothing
            }
        }
    }


    /**
     * Binds one ad to the view. adInfo and its material, app and logo info are dereferenced
     * without null checks, so all of them must be present. The steps are ordered: the tracker,
     * shake flag, ad and activity come before setupShake, and the shake drawable and download
     * controller come before refreshInteraction.
     */
    public final void bindAd(Activity activity,
                             AdInfo adInfo,
                             DownloadManager downloadManager,
                             AdEventTracker events) {
        this.eventTracker = events;
        this.shakeEnabled = true;
        this.adInfo = adInfo;
        this.activity = activity;

        // The reward styling applies only to the horizontal layout (uiStyle 0). A style of 3
        // gets the green button background, and any other value gets red.
        RewardConfig rewardConfig = adInfo.getRewardPopupObject();
        if (uiStyle == 0 && rewardConfig != null) {
            findViewById(R.id.landscapeAdsRelativeLayout).setBackgroundResource(R.drawable.tapad_reward_component_template_bg_all_radius);
            ((TextView) findViewById(R.id.landscapeTitleTextView)).setTextColor(0xFF333333);
            ((TextView) findViewById(R.id.landscapeDescriptionTextView)).setTextColor(0xFF999999);
            findViewById(R.id.interactionShadowOuterView).setVisibility(View.GONE);
            if (rewardConfig.style == 3) {
                findViewById(R.id.landscapeInteractionTextView).setBackgroundResource(R.drawable.tapad_button_green_bg);
            } else {
                findViewById(R.id.landscapeInteractionTextView).setBackgroundResource(R.drawable.tapad_button_red_bg);
            }
        }

        // The shake callback is given this view and the activity so that a shake can end in the
        // same click routing.
        setupShake(activity, adInfo, new LandscapeBannerShakeCallback(this, activity));

        // The compliance footer is shown only for interaction type 1 and hidden for every other
        // ad.
        if (adInfo.btnInteractionInfo != null && 1 == adInfo.btnInteractionInfo.interactionType) {
            if (footerLayout != null) {
                //compliance options
                footerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (footerLayout != null) {
                //compliance options
                footerLayout.setVisibility(View.GONE);
            }
        }

        shakeDrawable = getResources().getDrawable(R.drawable.tapad_anim_new_shake);

        // The icon is 20 dp square and tinted white, to match the span inserted into the button
        // text.
        shakeDrawable.setBounds(0, 0, DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(20));
        shakeDrawable.setTint(Color.WHITE);

        this.downloadManager = downloadManager;

        // Cleared on every bind, so onAdClick only fires if a listener is assigned after binding.
        this.interactionListener = null;

        ((TextView) findViewById(R.id.landscapeTitleTextView)).setText(adInfo.materialInfo.title);
        ((TextView) findViewById(R.id.landscapeDescriptionTextView)).setText(adInfo.materialInfo.description);

        avatarSurfaceView.bind(activity, adInfo, new LandscapeBannerAvatarCallback(this), true);

        // The whole ad area becomes clickable only when the interaction marks the hot area as a
        // trigger.
        if (ShakeUtils.isHotAreaTrigger(adInfo.btnInteractionInfo)) {
            adsMasterLayout
                    .setOnClickListener(
                            v -> handleAdClick(adInfo, downloadManager, activity, v)
                    );
        }

        refreshInteraction();

        interactionTextView.setOnClickListener(v -> handleInteractionClick(activity, v));

        // This replaces the hint that refreshInteraction has just written; the next refresh writes
        // the prefixed hint again.
        if (ShakeUtils.supportsShake(adInfo.btnInteractionInfo)) {
            interactionHintTextView.setText("摇一摇立即");
        } else {
            if (adInfo.btnInteractionInfo != null
                    && adInfo.btnInteractionInfo.interactionType == 1) {
                interactionHintTextView.setText("");
                interactionHintTextView.setVisibility(View.GONE);
                if (uiStyle == 0) {
                    if (bottomPlaceHolderFrameLayout != null) {
                        bottomPlaceHolderFrameLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                interactionHintTextView.setText("跳转后，广告继续计时");
            }
        }

        List<TagDetail> highlight = adInfo.highlightTags;

        // Highlight tags take the place of the score row. The width given is 320 dp less two
        // margins of 32 dp, which is 256 dp in pixels.
        if (highlight != null && highlight.size() > 0) {
            scoreLayout.setVisibility(View.GONE);

            tagView.setVisibility(View.VISIBLE);
            tagView.setTags(adInfo.highlightTags, 10, 19, DisplayUtils.dpToPx(320) - DisplayUtils.dpToPx(32) * 2, Color.WHITE);
        } else {
            float finalScore = adInfo.appInfo.score;

            // A score of zero or less hides the score row and leaves the tag view unchanged.
            scoreLayout.setVisibility(finalScore > 0 ? View.VISIBLE : View.GONE);

            if (finalScore > 0) {
                tagView.setVisibility(View.GONE);
                try {
                    // The pattern "#.0" always prints one decimal, so 8 gives "8.0" and 0.5 gives
                    // ".5"; any format error leaves the old text in place.
                    DecimalFormat df = new DecimalFormat("#.0");
                    String level = df.format(finalScore);
                    this.realScoreTextView.setText(level);
                } catch (Exception e) {
                }

                List<ImageView> stars =
                        Arrays.asList(scoreStar1ImageView,
                                scoreStar2ImageView,
                                scoreStar3ImageView,
                                scoreStar4ImageView,
                                scoreStar5ImageView);
                // The score is halved and rounded up to give filled stars, so 7.3 gives
                // ceil(3.65), which is 4 filled and 1 empty.
                int star = (int) Math.ceil(finalScore / 2);
                for (int i = 0; i < 5; i++) {
                    stars.get(i).setImageResource(i < star ? R.drawable.tapad_star_filled : R.drawable.tapad_star_nofilled);
                }
            }
        }

        // The logo image shows only for logo type 1.
        logoImageView.setVisibility(adInfo.logoInfo.logoType == 1 ? View.VISIBLE : View.GONE);
        String adFlagText = getResources().getString(R.string.tapad_str_ads);
        // Custom logo text is used only when it has between 1 and 4 characters; otherwise the
        // default ads label stays.
        if (adInfo.logoInfo.logoText != null && adInfo.logoInfo.logoText.length() > 0 && adInfo.logoInfo.logoText.length() < 5) {
            adFlagText = adInfo.logoInfo.logoText;
        }

        if (adInfo.logoInfo.logoImage != null && !TextUtils.isEmpty(adInfo.logoInfo.logoImage.imageUrl)) {
            Glide.with(logoImageView).load(adInfo.logoInfo.logoImage.imageUrl).into(logoImageView);
        }
        logoTextView.setText(adFlagText);
        avatarSurfaceView.setOnClickListener(v -> onClickThrough(activity, v));

        // The download listener is created once per view and registered once with each download
        // controller that bindAd is given.
        if (this.downloadManager != null) {
            if (adStatusListener == null) {
                adStatusListener = new LandscapeBannerDownloadListener(this);
            }
            // contains keeps the same listener from being added twice when bindAd runs again with
            // the same controller.
            if (!this.downloadManager.listeners.contains(adStatusListener)) {
                this.downloadManager.listeners.add(adStatusListener);
            }
        }

        if (describeTextView != null) {

            // Each compliance link is shown only when its URL is non-empty, and it opens that URL
            // through the router.
            describeTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.descriptionUrl) ? View.GONE : View.VISIBLE);

            describeTextView.setOnClickListener(v -> AdRouter.openUrl(activity, adInfo.appInfo.descriptionUrl, adInfo));
        }

        if (privacyTextView != null) {

            privacyTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.privacyUrl) ? View.GONE : View.VISIBLE);

            privacyTextView.setOnClickListener(v -> AdRouter.openUrl(activity, adInfo.appInfo.privacyUrl, adInfo));
        }

        if (permissionTextView != null) {

            permissionTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.permissionUrl) ? View.GONE : View.VISIBLE);

            permissionTextView.setOnClickListener(v -> AdRouter.openUrl(activity, adInfo.appInfo.permissionUrl, adInfo));
        }

        if (supplierTextView != null) {
            // An empty or null developer name clears the field, so no text from an earlier binding
            // remains.
            if (adInfo.appInfo.developerName != null && adInfo.appInfo.developerName.length() > 0) {
                supplierTextView.setText(adInfo.appInfo.developerName);
            } else {
                supplierTextView.setText("");
            }
        }

        if (privacyVersionTextView != null) {
            if (adInfo.appInfo.appVersion != null && adInfo.appInfo.appVersion.length() > 0) {
                // The version is placed into the localized title format; when there is no version
                // the field is cleared.
                String version = String.format(getResources().getString(R.string.tapad_ad_version_title), adInfo.appInfo.appVersion);
                privacyVersionTextView.setText(version);
            } else {
                privacyVersionTextView.setText("");
            }
        }
    }

}
