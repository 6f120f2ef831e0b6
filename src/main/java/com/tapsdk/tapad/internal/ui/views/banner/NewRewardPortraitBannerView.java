/*
 * Builds and drives a portrait banner for a reward ad: the constructor inflates one of two layouts
 * and caches its child views, and bindAd later fills them from an AdInfo. The action button's
 * label, the download progress shown on the avatar view and the shake hint are all recomputed by
 * updateButtonState from the interaction type, the install status and the DownloadManager state.
 * updateButtonState runs on bind, when the window becomes visible, and after a pause click. All
 * clicks end in openAdPage, which routes the click through AdRouter, reports it to the event
 * tracker and shuts down the shake detector. bindAd must run before any click or refresh does
 * anything, since adInfo and activity are null until then.
 */
package com.tapsdk.tapad.internal.ui.views.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tapsdk.tapad.AdRouter;
import com.tapsdk.tapad.AdClickEvent;
import com.tapsdk.tapad.AdType;
import com.tapsdk.tapad.NotificationTask;
import com.tapsdk.tapad.AppInstallUtils;
import com.tapsdk.tapad.DisplayUtils;
import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.PortraitAvatarCallback;
import com.tapsdk.tapad.PortraitBannerShakeCallback;
import com.tapsdk.tapad.PortraitDownloadListener;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.AdEventTracker;
import com.tapsdk.tapad.RewardConfig;
import com.tapsdk.tapad.ShakeUtils;
import com.tapsdk.tapad.StringUtils;
import com.tapsdk.tapad.TapBannerAd;
import com.tapsdk.tapad.internal.ui.views.NewRewardTagView;
import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.TagDetail;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Landscape_Activity;
import com.tapsdk.tapad.stub.activity.Stub_Standard_Portrait_Activity;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

/**
 * Child views are looked up once in initViews. Ad data, the download task and the activity are
 * only set by bindAd, so they stay null until a bind happens.
 */
public class NewRewardPortraitBannerView extends BaseBannerView {

    public volatile boolean isBound = false;

    public TextView realScoreTextView;
    public LinearLayout scoreLayout;
    public TextView logoTextView;
    public ImageView logoImageView;
    public RelativeLayout footerLayout;
    public RelativeLayout adsLayout;
    public LinearLayout logoLayout;

    public AvatarSurfaceView avatarSurfaceView;
    public ImageView scoreStar1;
    public ImageView scoreStar2;
    public ImageView scoreStar3;
    public ImageView scoreStar4;
    public ImageView scoreStar5;

    public FrameLayout interactionFrameLayout;
    public TextView interactionTextView;
    public TextView describeTextView;
    public TextView privacyTextView;
    public TextView permissionTextView;
    public TextView privacyVersionTextView;
    public TextView supplierTextView;
    public NewRewardTagView tagView;

    /**
     * Null until bindAd; updateButtonState and onWindowVisibilityChanged return early while it is
     * null.
     */
    public AdInfo adInfo;
    public DownloadManager downloadTask;
    public Activity activity;
    public Drawable shakeDrawable;
    /**
     * Created once per view instance and reused across binds, so the contains check in bindAd can
     * recognise it.
     */
    public PortraitDownloadListener shakeListener;

    /**
     * Read from the XML attribute before inflation: 0 picks the vertical layout and any other
     * value picks the horizontal one. It is also passed to the avatar view as a 0/1 layout flag.
     */
    public int uiStyle = 0;
    /**
     * Compared with "NativeFeedAd" to hide the ad logo. bindAd re-checks it, so it must be set
     * before bindAd to take effect there.
     */
    public String type;

    /**
     * Returns the plain label last chosen by updateButtonState. This can differ from the button's
     * visible text, which may include the APK size.
     */
    public String getInteractionText() {
        return interactionText;
    }

    public String interactionText = "";
    public TapBannerAd.BannerInteractionListener interactionListener;
    public TextView interactionHintTextView;


    /**
     * Called only from the constructor, so every view field is assigned before bindAd can run.
     */
    public final void initViews(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.tapad_NewRewardPortraitBannerView);
            try {
                uiStyle = typedArray.getInt(R.styleable.tapad_NewRewardPortraitBannerView_tapad_ui_style, 0);
            } finally {
                // Recycling in finally returns the TypedArray even if reading the attribute
                // throws.
                typedArray.recycle();
            }
        }
        // Inflating with this view as the parent attaches the layout to it and returns this view,
        // so root.findViewById and findViewById search the same tree.
        View root = inflate(getContext(), uiStyle == 0 ?
                R.layout.tapad_view_new_reward_banner_portrait_material_vertical :
                R.layout.tapad_view_new_reward_banner_portrait_material_horizontal,
                this);

        interactionTextView = root.findViewById(R.id.newPortraitInteractionTextView);
        interactionHintTextView = root.findViewById(R.id.newPortraitInteractionHintTextView);

        scoreLayout = root.findViewById(R.id.portraitScoreLinearLayout);
        realScoreTextView = root.findViewById(R.id.portraitRealScoreTextView);
        describeTextView = findViewById(R.id.describeTextView);

        privacyTextView = root.findViewById(R.id.privacyTextView);
        permissionTextView = root.findViewById(R.id.permissionTextView);
        privacyVersionTextView = root.findViewById(R.id.privacyVersionTextView);
        supplierTextView = root.findViewById(R.id.supplierTextView);

        logoTextView = root.findViewById(R.id.portraitBannerAdLogoTextView);
        logoImageView = root.findViewById(R.id.portraitBannerAdLogoImageView);
        adsLayout = root.findViewById(R.id.portraitAdsRelativeLayout);
        logoLayout = root.findViewById(R.id.portraitBannerAdLogoLinearLayout);
        tagView = root.findViewById(R.id.tagView);

        // Same logo-hiding check as the one in bindAd, applied at inflation time.
        if (TextUtils.equals(type, "NativeFeedAd")) {
            logoTextView.setVisibility(GONE);
            logoImageView.setVisibility(GONE);
            logoLayout.setVisibility(GONE);
        }


        avatarSurfaceView = root.findViewById(R.id.portraitDynamicAvatarSurfaceView);

        scoreStar1 = root.findViewById(R.id.scoreStar1ImageView);
        scoreStar2 = root.findViewById(R.id.scoreStar2ImageView);
        scoreStar3 = root.findViewById(R.id.scoreStar3ImageView);
        scoreStar4 = root.findViewById(R.id.scoreStar4ImageView);
        scoreStar5 = root.findViewById(R.id.scoreStar5ImageView);

        interactionFrameLayout = root.findViewById(R.id.newPortraitInteractionFrameLayout);

        footerLayout = root.findViewById(R.id.bannerFooterRelativeLayout);
    }

    /**
     * Fills every view from adInfo and wires the listeners. The order matters: tracker, shake
     * state, adInfo, activity and shakeDrawable are assigned before updateButtonState, which reads
     * all of them.
     */
    public final void bindAd(
            Activity activity,
            AdInfo adInfo,
            DownloadManager downloadTask,
            AdEventTracker rewardCallback) {

        // The footer with the privacy and permission links is shown only for interaction type 1,
        // the type that the download-state logic in updateButtonState handles.
        if (adInfo.btnInteractionInfo != null && 1 == adInfo.btnInteractionInfo.interactionType) {
            footerLayout.setVisibility(VISIBLE);
        } else {
            footerLayout.setVisibility(GONE);
        }

        RewardConfig rewardObject = adInfo.getRewardPopupObject();
        // The reward styling applies only to the vertical layout. style 3 gets a green button
        // and every other type gets a red one.
        if (uiStyle == 0 && rewardObject != null) {
            findViewById(R.id.portraitAdsRelativeLayout)
                    .setBackgroundResource(R.drawable.tapad_reward_component_template_bg);
            ((TextView) findViewById(R.id.portraitTitleTextView)).setTextColor(0xFF333333);
            ((TextView) findViewById(R.id.portraitDescriptionTextView)).setTextColor(0xFF999999);

            // The shadow behind the button is hidden so it does not sit under the reward button
            // background.
            findViewById(R.id.interactionShadowOuterView).setVisibility(GONE);
            if (rewardObject.style == 3) {
                findViewById(R.id.newPortraitInteractionTextView).setBackgroundResource(R.drawable.tapad_button_green_bg);
            } else {
                findViewById(R.id.newPortraitInteractionTextView).setBackgroundResource(R.drawable.tapad_button_red_bg);
            }
        }

        // Kept in the base class field so openAdPage can report clicks. If it is null, clicks are
        // routed but not reported.
        this.eventTracker = rewardCallback;

        // Must be true before updateButtonState, which only shows the shake hint and calls
        // bindShakeView when this flag is set and the ad supports shaking.
        this.shakeEnabled = true;

        this.adInfo = adInfo;
        this.activity = activity;

        setupShake(activity, adInfo, new PortraitBannerShakeCallback(this, activity));

        // Sized to a 20dp square and tinted white. It is later handed to bindShakeView together
        // with the action button.
        shakeDrawable = getResources().getDrawable(R.drawable.tapad_anim_new_shake);
        shakeDrawable.setBounds(0, 0, DisplayUtils.dpToPx(20f), DisplayUtils.dpToPx(20f));
        shakeDrawable.setTint(Color.WHITE);

        this.downloadTask = downloadTask;
        if (null != this.downloadTask) {
            // 添加回调
            if (null == shakeListener) {
                shakeListener = new PortraitDownloadListener(this);
            }
            // The listener is added only if it is missing, so rebinding the same DownloadManager
            // does not register it twice.
            if (!this.downloadTask.listeners.contains(shakeListener)) {
                this.downloadTask.listeners.add(shakeListener);
            }
        }
        this.interactionListener = null;

        ((TextView) findViewById(R.id.portraitTitleTextView)).setText(adInfo.materialInfo.title);
        ((TextView)  findViewById(R.id.portraitDescriptionTextView)).setText(adInfo.materialInfo.description);
        // The final true argument is passed through to the avatar view; updateButtonState later
        // drives its progress display.
        avatarSurfaceView.bind(activity, adInfo, new PortraitAvatarCallback(this), true);
        // Runs once adInfo, downloadTask and shakeDrawable are all set, because it dereferences
        // them.
        updateButtonState();

        // When the hot-area rule matches, a tap anywhere on the ad body opens the ad with click
        // type 1.
        if (ShakeUtils.isHotAreaTrigger(adInfo.btnInteractionInfo)) {
            adsLayout.setOnClickListener(view -> onInteractionClick(this, adInfo, downloadTask, activity, view));
        }

        interactionTextView.setOnClickListener(view -> onDownloadClick(this, activity, view));

        // Runs after updateButtonState above, so on bind the hint text comes from these three
        // cases. Later calls to updateButtonState replace it.
        if (ShakeUtils.supportsShake(adInfo.btnInteractionInfo)) {
            interactionHintTextView.setText("摇一摇立即下载");
        } else if (adInfo.btnInteractionInfo != null
                && adInfo.btnInteractionInfo.interactionType == 1) {
            interactionHintTextView.setText("");
        } else {
            interactionHintTextView.setText("跳转后，广告继续计时");
        }


        // Highlight tags take priority: when any exist, the score row is hidden and the tag view
        // is shown instead.
        List<TagDetail> tagDetails = adInfo.highlightTags;
        if (tagDetails != null && tagDetails.size() > 0) {
            scoreLayout.setVisibility(GONE);
            tagView.setVisibility(VISIBLE);
            if (tagView != null) {
                tagView.setTags(adInfo.highlightTags, 10, 3,
                        0, Color.WHITE);
            }
        } else {
            // With no tags, the score row appears only for a positive score. A score of 0 or below
            // hides it and skips the star setup.
            scoreLayout.setVisibility(adInfo.appInfo.score > 0 ? VISIBLE : GONE);
            if (adInfo.appInfo.score > 0) {

                try {
                    // The "#.0" pattern always prints one decimal and drops a leading zero, e.g. 8
                    // gives "8.0", 7.35 gives "7.4" and 0.5 gives ".5".
                    DecimalFormat df = new DecimalFormat("#.0");
                    String scoreStr = df.format(adInfo.appInfo.score);
                    realScoreTextView.setText(scoreStr);
                } catch (Exception e) {
                }

                List<ImageView> stars = Arrays.asList(scoreStar1, scoreStar2, scoreStar3, scoreStar4, scoreStar5);

                // The score is halved and rounded up to a star count. For example, 7.3 gives 3.65,
                // which rounds up to 4 filled stars; a score of 10 fills all 5.
                int score = (int) Math.ceil(adInfo.appInfo.score / 2f);

                for (int i = 0; i < 5; i++) {
                    stars.get(i).setImageResource(i < score ? R.drawable.tapad_star_filled : R.drawable.tapad_star_nofilled);
                }
            }

        }

        // Each link is visible only when its URL is non-empty. Click listeners are attached either
        // way, but a GONE view receives no taps.
        describeTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.descriptionUrl) ? GONE : VISIBLE);
        describeTextView.setOnClickListener(view -> openDescribe(activity, adInfo, view));
        privacyTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.privacyUrl) ? GONE : VISIBLE);
        privacyTextView.setOnClickListener(view -> openPrivacy(activity, adInfo, view));
        permissionTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.permissionUrl) ? GONE : VISIBLE);
        permissionTextView.setOnClickListener(view -> openPermission(activity, adInfo, view));

        if (adInfo.appInfo.appVersion != null && adInfo.appInfo.appVersion.length() > 0) {
            // The version text comes from a resource format string with the version inserted. An
            // empty or null version clears the text so stale values from an earlier bind do not
            // remain.
            String versionString = String.format(getResources().getString(R.string.tapad_ad_version_title), adInfo.appInfo.appVersion);
            privacyVersionTextView.setText(versionString);
        } else {
            privacyVersionTextView.setText("");
        }

        if (adInfo.appInfo.developerName != null && adInfo.appInfo.developerName.length() > 0) {
            supplierTextView.setText(adInfo.appInfo.developerName);
        } else {
            supplierTextView.setText("");
        }

        if (TextUtils.equals(type,"NativeFeedAd")) {
            logoTextView.setVisibility(GONE);
            logoImageView.setVisibility(GONE);
            logoLayout.setVisibility(GONE);
        } else {
            // The logo image is shown only when logoType is 1. The Glide load below still runs
            // whenever a URL is present.
            logoImageView.setVisibility(1 != adInfo.logoInfo.logoType ? GONE : VISIBLE);
            String logoText = this.getResources().getString(R.string.tapad_str_ads);
            // A custom logo text is used only if it is 1 to 4 characters long; otherwise the
            // default ad label resource is kept.
            if (adInfo.logoInfo.logoText != null && adInfo.logoInfo.logoText.length() > 0 && adInfo.logoInfo.logoText.length() < 5) {
                logoText = adInfo.logoInfo.logoText;
            }
            if (adInfo.logoInfo.logoImage != null && !TextUtils.isEmpty(adInfo.logoInfo.logoImage.imageUrl)) {
                Glide
                        .with(logoImageView.getContext())
                        .load(adInfo.logoInfo.logoImage.imageUrl)
                        .into(logoImageView);
            }

            logoTextView.setText(logoText);
        }

        // Tapping the avatar view always opens the ad with click type 0, whatever the download
        // state.
        avatarSurfaceView.setOnClickListener(view -> performBtnClick(this, activity, view));
    }

    /**
     * Does nothing before bindAd has stored an activity.
     */
    @Override
    public final void performAdClick(int openType) {
        if (null != this.activity) {
            this.openAdPage(this.activity, openType);
        }
    }

    /**
     * Recomputes the button label, button visibility, avatar progress and shake hint.
     * interactionText is always updated alongside the button text so later hint building and "$"
     * handling can use it.
     */
    public final void updateButtonState() {
        if (null == this.adInfo) {
            return;
        }
        boolean isNeedShowHint = this.shakeEnabled && ShakeUtils.supportsShake(adInfo.btnInteractionInfo);
        Drawable drawable = shakeDrawable;
        String hint = "";

        // For any interaction type other than 1, the label is the ad's button name, or the default
        // open label when the name is null or empty.
        if (this.adInfo.btnInteractionInfo.interactionType != 1) {
            if (null == this.adInfo.btnName || 0 >= this.adInfo.btnName.length()) {
                this.interactionTextView.setText(R.string.tapad_banner_new_open);
                interactionText = getContext().getString(R.string.tapad_banner_new_open);
            } else {
                this.interactionTextView.setText(this.adInfo.btnName);
                interactionText = this.adInfo.btnName;
            }
        } else {
            // Type 1 reads both the download state and the install status. An installed package
            // overrides every download state.
            int downloadState = this.downloadTask.getState();
            boolean isInstalled = AppInstallUtils.isInstalled(this.getContext(), this.adInfo.appInfo.packageName);

            if (isInstalled) {
                interactionText = getContext().getString(R.string.tapad_banner_new_open);
                this.interactionTextView.setText(interactionText);
                interactionFrameLayout.setVisibility(View.VISIBLE);
                interactionTextView.setVisibility(View.VISIBLE);
                if (null != avatarSurfaceView) {
                    // A -1f factor with GONE hides the avatar progress, because the app is already
                    // installed.
                    avatarSurfaceView.updateState(GONE, -1f, false, 0);
                }
            } else {
                // Progress is read as 0..100 and divided by 100 for the avatar view, e.g. 45
                // becomes 0.45.
                int progress = this.downloadTask.getProgress();

                if (5 == downloadState || 1 == downloadState) {
                    // In state 1, an APK file that already exists switches the label to install
                    // instead of download.
                    if (downloadState == 1 && NotificationTask.getApkFile(getContext(), adInfo).exists()) {
                        this.interactionTextView.setText(R.string.tapad_banner_new_install);
                        interactionText = getContext().getString(R.string.tapad_banner_new_install);
                    } else {
                        // The size appears on the button only when apkSize is positive and the
                        // size text is non-empty. interactionText always gets the plain label
                        // without the size.
                        if (this.adInfo.appInfo.apkSize > 0) {
                            if (StringUtils.isNotEmpty(this.adInfo.appInfo.apkSizeText)) {
                                this.interactionTextView.setText(
                                        String.format(
                                                this.getContext().getString(1 == downloadState ?
                                                        R.string.tapad_banner_download_with_size :
                                                        R.string.tapad_banner_continue_download_with_size),
                                                this.adInfo.appInfo.apkSizeText));
                            } else {
                                this.interactionTextView.setText(1 == downloadState ? R.string.tapad_banner_download : R.string.tapad_banner_continue_download);
                            }
                        } else {
                            this.interactionTextView.setText(1 == downloadState ? R.string.tapad_banner_download
                                    : R.string.tapad_banner_continue_download);
                        }

                        interactionText = this.getContext().getString(1 == downloadState ? R.string.tapad_banner_download
                                : R.string.tapad_banner_continue_download);
                    }

                    interactionFrameLayout.setVisibility(View.VISIBLE);
                    interactionTextView.setVisibility(View.VISIBLE);
                } else if (2 == downloadState) {
                    interactionFrameLayout.setVisibility(View.GONE);
                    interactionTextView.setVisibility(View.GONE);
                    if (null != avatarSurfaceView) {
                        avatarSurfaceView.updateState(VISIBLE, progress / 100f, false, uiStyle == 0 ? 0 : 1);
                    }
                    isNeedShowHint = false;
                } else if (3 == downloadState) {
                    interactionFrameLayout.setVisibility(View.VISIBLE);
                    interactionTextView.setVisibility(View.VISIBLE);
                    this.interactionTextView.setText(R.string.tapad_banner_continue_download);
                    interactionText = getContext().getString(R.string.tapad_banner_continue_download);
                    if (null != avatarSurfaceView) {
                        avatarSurfaceView.updateState(VISIBLE, progress / 100f, true, uiStyle == 0 ? 0 : 1);
                    }
                } else {
                    interactionFrameLayout.setVisibility(View.VISIBLE);
                    interactionTextView.setVisibility(View.VISIBLE);
                    this.interactionTextView.setText(R.string.tapad_banner_new_install);
                    interactionText = getContext().getString(R.string.tapad_banner_new_install);
                }
            }
        }

        boolean isShowHint = false;
        // A shake hint is built only when shaking is enabled and supported and the button is
        // actually visible.
        if (isNeedShowHint && interactionTextView.getVisibility() == View.VISIBLE) {
            // The hint is the fixed shake prefix followed by the current label. If the label is
            // empty the hint is empty and the hint view is hidden.
            hint = ShakeUtils.supportsShake(adInfo.btnInteractionInfo) && null != interactionText && interactionText.length() > 0 ? "摇一摇，" + interactionText : "";
            if (null != interactionHintTextView) {
                if (null != hint && hint.length() > 0) {
                    interactionHintTextView.setVisibility(View.VISIBLE);
                    interactionHintTextView.setText(hint);
                    isShowHint = true;
                } else {
                    interactionHintTextView.setVisibility(View.GONE);
                }
            }

            // The button, the white shake drawable and the ad are handed to bindShakeView.
            bindShakeView(interactionTextView, drawable, this.adInfo);
        } else {
            // Without a visible hint the detector is stopped and released, so a shake cannot
            // trigger a click from this state.
            if (null != shakeDetector) {
                shakeDetector.stop();
                shakeDetector.release();
            }

            if (interactionTextView.getVisibility() == VISIBLE) {
                CharSequence cs = interactionTextView.getText();
                if (null != cs) {
                    String ns = cs.toString();
                    // A label starting with "$" has that first character removed. Otherwise the
                    // button is reset to interactionText when one exists.
                    if (ns.startsWith("$")) {
                        interactionTextView.setText(ns.substring(1));
                    } else if (!TextUtils.isEmpty(interactionText)) {
                        interactionTextView.setText(interactionText);
                    }
                }
            }
        }

        // When no shake hint is shown, type 1 clears and hides the hint line, and other types show
        // the fixed text about the ad timer continuing.
        if (!isShowHint) {
            if (null != this.adInfo && 1 == this.adInfo.btnInteractionInfo.interactionType) {
                this.interactionHintTextView.setText("");
                interactionHintTextView.setVisibility(View.GONE);
            } else if (null != this.interactionHintTextView) {
                interactionHintTextView.setVisibility(View.VISIBLE);
                this.interactionHintTextView.setText("跳转后，广告继续计时");
            }
        }
    }

    /**
     * Handles hot-area taps on the ad body. For download-type ads in state 2 the tap is ignored;
     * everything else opens the ad with click type 1.
     */
    private void handleInteractionClick(
            AdInfo adInfo,
            DownloadManager downloadTask,
            Activity activity,
            View view) {
        if (null != adInfo.btnInteractionInfo
                && 1 == adInfo.btnInteractionInfo.interactionType) {
            if (null != downloadTask && 2 == downloadTask.getState()) {
                return;
            }
        }

        openAdPage(activity, 1);
    }

    /**
     * For download-type ads, state 2 pauses and state 3 resumes, and both return without opening
     * the ad. Every other case, including a missing download task, opens the ad with click type 0.
     */
    private void handleButtonClick(Activity activity, View view) {
        if (null != this.adInfo
                && null != this.adInfo.btnInteractionInfo
                && 1 == adInfo.btnInteractionInfo.interactionType) {
            if (null != this.downloadTask) {
                int stateFlag = uiStyle == 0 ? 0 : 1;
                int state = this.downloadTask.getState();
                if (2 == state) {
                    this.downloadTask.dispatch(new DownloadManager.PauseAction());
                    // Progress is read after the pause is dispatched, so the avatar view shows the
                    // latest percentage, e.g. 60 becomes 0.6.
                    float factor = this.downloadTask.getProgress() / 100f;
                    avatarSurfaceView.updateState(VISIBLE, factor, true, stateFlag);
                    updateButtonState();
                    return;
                } else if (3 == state) {
                    this.downloadTask.dispatch(new DownloadManager.ResumeAction());
                    float factor = this.downloadTask.getProgress() / 100f;
                    avatarSurfaceView.updateState(VISIBLE, factor, false, stateFlag);
                    return;
                }
            }
        }

        openAdPage(activity, 0);
    }

    /**
     * Marks the stub host activity to finish when the screen turns off, routes the click, reports
     * it, then stops the shake detector. The routing flag passed to AdRouter is true only for
     * click type 1.
     */
    public final void openAdPage(Activity activity, int adClickType) {
        if (activity instanceof Stub_Standard_Landscape_Activity) {
            ((Stub_Standard_Landscape_Activity) activity).finishWhenScreenOff = true;
        } else if (activity instanceof Stub_Standard_Portrait_Activity) {
            ((Stub_Standard_Portrait_Activity) activity).finishWhenScreenOff = true;
        }

        AdType adType = null;
        if (TextUtils.equals(type, "NativeFeedAd")) {
            adType = AdType.NativeFeedAd;
        }

        AdRouter.routeClick(activity, adClickType == 1, adInfo, downloadTask);

        if (null != eventTracker) {
            // The click type given to the builder is the same value that chose the routing flag,
            // so the reported event matches the route taken.
            AdClickEvent.Builder builder = new AdClickEvent.Builder(adClickType);
            builder.adFormat = "portrait_banner";
            AdClickEvent clickInfo = new AdClickEvent(builder);
            eventTracker.onClick(clickInfo);
        }

        // Stopping and releasing the detector after a click keeps a later shake from routing the
        // same ad again.
        if (null != shakeDetector) {
            shakeDetector.stop();
            shakeDetector.release();
        }
    }

    private void onBtnClick(Activity activity, View view) {
        openAdPage(activity, 0);
    }

    /**
     * These static helpers let the lambdas set in bindAd call the private click handlers with the
     * view instance passed in explicitly.
     */
    public static void performBtnClick(NewRewardPortraitBannerView bannerView, Activity activity, View view) {
        bannerView.onBtnClick(activity, view);
    }

    public static void onInteractionClick(NewRewardPortraitBannerView bannerView, AdInfo adInfo, DownloadManager downloadTask, Activity activity, View view) {
        bannerView.handleInteractionClick(adInfo, downloadTask, activity, view);
    }

    public static void onDownloadClick(NewRewardPortraitBannerView bannerView, Activity activity, View view) {
        bannerView.handleButtonClick(activity, view);
    }

    /**
     * Opens the app description URL through AdRouter. This view is visible only when that URL is
     * non-empty.
     */
    public static void openDescribe(Activity activity, AdInfo adInfo, View view) {
        AdRouter.openUrl(activity, adInfo.appInfo.descriptionUrl, adInfo);
    }

    public static void openPrivacy(Activity activity, AdInfo adInfo, View view) {
        AdRouter.openUrl(activity, adInfo.appInfo.privacyUrl, adInfo);
    }

    public static void openPermission(Activity activity, AdInfo adInfo, View view) {
        AdRouter.openUrl(activity, adInfo.appInfo.permissionUrl, adInfo);
    }

    /**
     * Must be called before bindAd for the native feed logo hiding in bindAd to apply.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * On detach a stop action is sent to the download task and the shake detector is shut down.
     * Exceptions from stop or release are ignored so detaching still completes.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != downloadTask) {
            downloadTask.dispatch(new DownloadManager.StopAction());
        }

        if (null != shakeDetector) {
            try {
                TapADLogger.e("TapAdShakeDetector onDetachedFromWindow destroy");
                shakeDetector.stop();
                shakeDetector.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Becoming visible refreshes the button, which can re-arm the shake binding; any other
     * visibility releases the detector. Before bindAd both paths are skipped.
     */
    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (null == adInfo) {
            return;
        }

        if (visibility == View.VISIBLE) {
            updateButtonState();
        } else {
            if (null != shakeDetector) {
                shakeDetector.stop();
                shakeDetector.release();
            }
        }
    }

    /**
     * Inflation happens here through initViews, so XML attributes decide uiStyle before bindAd is
     * ever called.
     */
    public NewRewardPortraitBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }
}
