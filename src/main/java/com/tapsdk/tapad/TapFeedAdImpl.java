/*
 * Backs one native feed ad: it exposes the ad's material through getters, renders an express
 * template view, or wires click, exposure and overlay behaviour onto views the host supplies. Both
 * paths end in click logic that sends click tracking and analytics and then either drives the
 * DownloadManager (start, cancel, install, open) or routes to a link. Registration must come
 * before the video and overlay methods, because those look up the FeedAdVideoView cached under
 * adContainer, and render needs setExpressRenderListener first. dispose tears down exposure
 * tracking, the overlay, the video player and download work and leaves an empty context reference,
 * after which getAdView returns null.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tapsdk.tapad.feed.FeedOption;
import com.tapsdk.tapad.feed.TapFeedAdView;
import com.tapsdk.tapad.feed.VideoOption;
import com.tapsdk.tapad.internal.feed.views.FeedAdVideoView;
import com.tapsdk.tapad.ExposureTrackerObject;
import com.tapsdk.tapad.TapADTrackerObject;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.AppInfo;
import com.tapsdk.tapad.model.entities.ImageInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;
import com.tapsdk.tapad.model.entities.LogoInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;
import com.tapsdk.tapad.model.entities.TapAdResp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TapFeedAdImpl implements TapFeedAd {

    /**
     * Tag key whose value marks a FrameLayout created by attachVideoViewWrapper, letting later
     * calls reuse that wrapper instead of nesting another.
     */
    public static final int overlayWrapperTagKey = R.id.tapad_overlay_wrapper_tag;
    /**
     * Empty list returned by getImageInfoList when the ad has no material info, so that path never
     * hands back null.
     */
    public final ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
    public final AdInfo adInfo;
    public final ClickHandler clickHandler;
    public final NotificationSender notifier;
    /**
     * Lets the preload branch of registerViewForInteraction run once per ad: compareAndSet
     * succeeds only for the first caller, even across threads.
     */
    public final AtomicBoolean preloadStarted = new AtomicBoolean(false);
    /**
     * Gates tryShowOverlay through isOverlayReady; dispose resets its startTime to 0.
     */
    public final ExposureTimer exposureTimer = new ExposureTimer();
    /**
     * Cast to FeedResourceImpl when preloading builds the exposure cache, so it must be that type
     * whenever preload is on.
     */
    public final ResourceProvider resourceProvider;
    /**
     * Read at event time by AppDownloadCallback and by click handling; while it is null those
     * download events reach no one.
     */
    public TapAppDownloadListener downloadListener;
    /**
     * Holds the creativeViews list from the latest seven-argument registration, not that method's
     * clickViews argument.
     */
    public List<View> clickViews;
    /**
     * Built in the constructor with an OverlayCallback and replaced at most once in
     * registerViewForInteraction when preload is supported.
     */
    public DownloadManager downloadManager;
    /**
     * Weak so the ad does not keep an Activity alive; refreshed on registration and set to an
     * empty reference by dispose, so get() then returns null rather than the field itself being
     * null.
     */
    public WeakReference<Context> contextRef;
    public TapFeedAd.AdInteractionListener interactionListener;
    /**
     * 子View是否曝光监听
     */
    public ExposureHandler exposureHandler;
    /**
     * May be replaced on preload and is set to null by dispose; registration skips all
     * exposure-cache work while it is null.
     */
    public ExposureCache<TapFeedAd> exposureCache;
    /**
     * At most one dialog is kept: showOverlayInGroup stores it, and registration, attachVideoView
     * and dispose dismiss any existing one first.
     */
    public OverlayDialog overlayDialog;
    // volume info
    public final VolumeState volumeState;
    public TapFeedAd.VideoAdListener videoAdListener;
    public VideoOption videoOption;
    /**
     * Becomes true only when setVideoOption receives a non-null option; the constructor leaves it
     * false.
     */
    public boolean videoOptionSet;
    /**
     * Fixed at construction from the experiment switch: only the value 1 turns preloading on, so
     * the default 0 or any other value leaves it off.
     */
    public final boolean preloadSupported;
    /**
     * Must be set before render, which returns without any callback while it is null.
     */
    public TapFeedAd.ExpressRenderListener expressRenderListener;
    // 视频广告View缓存
    public final Map<ViewGroup, FeedAdVideoView> videoViews;
    /**
     * 广告容器
     */
    public ViewGroup adContainer;
    /**
     * Lets the host report clicks and shows it detected itself; both methods do nothing unless the
     * passive-native experiment switch is non-zero, and its default is 0.
     */
    public final TapFeedAd.AdClickPassiveListener passiveClickListener =
            new TapFeedAd.AdClickPassiveListener() {
                /**
                 * 广告被动点击
                 */
                @Override
                public void adCreativePassiveClick() {
                    ExperimentConfig experimentConfig = ExperimentConfig.getInstance();
                    int switchValue = (Integer) experimentConfig.getExperimentValue("tapfeedad_passive_native_support_switch", Integer.class, 0);
                    if (switchValue == 0) {
                        return;
                    }
                    // The activity comes from the stored context; without one nothing is tracked
                    // or dispatched.
                    Activity adContext = ActivityUtils.findActivity(contextRef.get());
                    if (adContext == null) {
                        return;
                    }

                    AdInfo adInfo1 = adInfo;
                    if (adInfo1 == null || adInfo1.btnInteractionInfo == null) {
                        return;
                    }

                    // 点击链接
                    TapADTrackerObject tapADTrackerObject = adInfo1.tapADTrackerObject;
                    // Click code 0 goes to the tracker when present; otherwise the raw click
                    // monitor URLs built with the same code are sent.
                    if (tapADTrackerObject != null) {
                        tapADTrackerObject.trackClick(0);
                    } else {
                        MonitorReporter.getInstance().send(
                                MonitorUrlBuilder.build(0, adInfo1.clickMonitorUrls),
                                null,
                                adInfo.getClickMonitorHeaderListWrapper());
                    }

                    // 点击ViewId参数
                    for (Map.Entry entry : ViewTracker.viewRefs.entrySet()) {
                        if (((WeakReference) entry.getKey()).get() != TapFeedAdImpl.this) {
                            continue;
                        }
                        if (((WeakReference) entry.getValue()).get() != null) {
                            View clickedView = (View) ((WeakReference) entry.getValue()).get();
                        }
                        break;
                    }
                    for (Map.Entry entry : ViewTracker.adObjectRefs.entrySet()) {
                        if (((WeakReference) entry.getKey()).get() == adInfo1) {
                            TapAdResp.AdObject adObject = (TapAdResp.AdObject) ((WeakReference) entry.getValue()).get();
                            break;
                        }
                    }

                    // From here the branch mirrors the download and link handling of
                    // handleViewClick, but without analytics or a creative-click callback, and
                    // returns after each action.
                    InteractionInfo btnInteractionInfo = adInfo1.btnInteractionInfo;
                    if (btnInteractionInfo.interactionType == 1) {
                        int currentState = downloadManager.getState();
                        // An installed app is launched directly unless the manager reports state
                        // 2, the state setDownloadListener replays with onDownloadStart.
                        if (currentState != 2
                                && adInfo1.materialInfo != null
                                && AppInstallUtils.isInstalled(adContext, adInfo1.appInfo.packageName)) {
                            AppInstallUtils.launchApp(adContext, adInfo1.appInfo.packageName);
                            if (downloadListener != null) {
                                downloadListener.onInstalled();
                            }
                        } else if (btnInteractionInfo.dialogType == 1) {
                            ClickHandler handler = clickHandler;
                            if (handler != null) {
                                ((FeedClickHandlerImpl) handler).handleClick(TapFeedAdImpl.this, false);
                            }
                        } else {
                            // States 1 and 5 open the app through the manager, and only when
                            // material info exists; state 2 cancels.
                            if (currentState == 1 || currentState == 5) {
                                if (adInfo1.materialInfo != null) {
                                    downloadManager.dispatch(new DownloadManager.OpenAppAction(adInfo1));
                                }
                                return;
                            }

                            if (currentState == 2) {
                                downloadManager.dispatch(new DownloadManager.CancelAction());
                                return;
                            }

                            // In any other state an existing APK file means the download is
                            // already on disk, so the listener hears completion and an install is
                            // dispatched; a missing file starts a new download.
                            if (!NotificationTask.getApkFile(adContext, adInfo1).exists()) {
                                downloadManager.dispatch(new DownloadManager.StartDownloadAction(adInfo1));
                                return;
                            }

                            if (null != downloadListener) {
                                downloadListener.onDownloadComplete();
                            }
                            downloadManager.dispatch(new DownloadManager.InstallAction(adInfo1));
                        }
                    } else {
                        // Non-download interactions go through AdRouter with false as the second
                        // argument, the same as handleViewClick.
                        AdRouter.routeClick(adContext, false, adInfo1, downloadManager);
                    }
                }

                /**
                 * 广告被动展示
                 */
                @Override
                public void adPassiveShow() {
                    ExperimentConfig experimentConfig = ExperimentConfig.getInstance();
                    int switchValue = (Integer) experimentConfig.getExperimentValue("tapfeedad_passive_native_support_switch", Integer.class, 0);
                    if (switchValue == 0) {
                        return;
                    }

                    AdInfo adInfo1 = adInfo;

                    TapADTrackerObject tapADTrackerObject = adInfo1.tapADTrackerObject;
                    // Without an enabled exposure tracker the view monitor URLs are sent directly;
                    // otherwise the tracker starts its own tracking.
                    if (tapADTrackerObject == null || tapADTrackerObject.exposureTracker == null || !tapADTrackerObject.exposureTracker.enabled) {
                        MonitorReporter.getInstance().send(
                                adInfo1.viewMonitorUrls,
                                null,
                                adInfo1.getViewMonitorHeaderListWrapper());
                        return;
                    }

                    tapADTrackerObject.exposureTracker.startTracking();
                }
            };

    public TapFeedAdImpl(AdInfo adInfo,
                         WeakReference contextRef,
                         ExposureCache exposureCache,
                         WeakHashMap videoViews,
                         VolumeState volumeState,
                         FeedClickHandlerImpl clickHandler,
                         NotificationSender notifier,
                         ResourceProvider resourceProvider) {
        // Listener, overlay and handler start empty, and a default VideoOption is built so
        // getAdView and setVideoOption always have an option to apply.
        exposureHandler = null;
        overlayDialog = null;
        videoAdListener = null;
        videoOption = new VideoOption.Builder().build();
        videoOptionSet = false;
        ExperimentConfig experimentConfig = ExperimentConfig.getInstance();
        int switchValue = (Integer) experimentConfig.getExperimentValue("tapfeedad_preload_support_switch", Integer.class,  0);
        // 1: 开 0: 关
        preloadSupported = switchValue == 1;
        this.adInfo = adInfo;
        // Stored as given; the registration overload may later replace it with the container
        // activity's context.
        this.contextRef = contextRef;
        // This object is handed to every FeedAdVideoView made in getAdView, so a volume change
        // through one view's state is seen by all views holding it.
        this.volumeState = volumeState;
        this.exposureCache = exposureCache;
        // The video view map is kept as passed, so views cached here are also in the caller's map.
        this.videoViews = videoViews;

        // Both are later cast to concrete types: clickHandler to FeedClickHandlerImpl, notifier to
        // FeedResourceImpl.
        this.clickHandler = clickHandler;
        this.notifier = notifier;
        this.resourceProvider = resourceProvider;
        // The first DownloadManager uses whatever context exists now, which may already be null;
        // registerViewForInteraction later points it at a fresh context.
        this.downloadManager = new DownloadManager(this.contextRef.get(), new OverlayCallback(this));

        adInfo.getDefaultOpenWebMode();
    }

    /**
     * Returns a ViewGroup an overlay can sit in: the view itself when it is a group, an already
     * tagged wrapper parent, or a new FrameLayout put in the view's place; null when the view has
     * no ViewGroup parent.
     */
    public static ViewGroup attachVideoViewWrapper(Activity activity, View view) {
        if (view instanceof ViewGroup) {
            return (ViewGroup) view;
        }

        if (!(view.getParent() instanceof ViewGroup)) {
            return null;
        }

        // Wrap the view with a FrameLayout and add it to original parent
        ViewGroup original = (ViewGroup) view.getParent();
        // Reusing a tagged parent keeps repeated registrations from stacking one wrapper inside
        // another.
        if ("tapad_overlay_wrapper".equals(original.getTag(overlayWrapperTagKey))) {
            return original;
        }

        // Index and layout params are read before removeView so the wrapper takes the view's exact
        // slot and size; a view at index 2 gets its wrapper added back at index 2.
        final int index = original.indexOfChild(view);
        final ViewGroup.LayoutParams params = view.getLayoutParams();

        // Construct a FrameLayout
        final FrameLayout overlayWrapper = new FrameLayout(activity);
        overlayWrapper.setTag(overlayWrapperTagKey, "tapad_overlay_wrapper");
        overlayWrapper.setLayoutParams(params);

        // Wrap the view
        original.removeView(view);
        // Inside the wrapper the view fills it with MATCH_PARENT, because the wrapper now carries
        // the original layout params.
        overlayWrapper.addView(
                view,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // Attach the new wrapper to the parent
        original.addView(overlayWrapper, index);

        return overlayWrapper;
    }

    /**
     * A creative-view click counts as a click with area creative_view; if neither the clicked
     * view's context nor the stored one yields an Activity, handleViewClick does nothing.
     */
    private void handleCreativeClick(TapFeedAd.AdInteractionListener interactionListener, View customView, View clickedView) {
        Activity activity = ActivityUtils.findActivity(clickedView.getContext());
        if (activity == null) {
            activity = ActivityUtils.findActivity(contextRef.get());
        }

        handleViewClick(activity, "creative_view", interactionListener, customView);
    }

    /**
     * Opens the app's privacy URL; a missing activity, ad info or app info ends the call silently.
     */
    private void openPrivacyPage(View clickedView) {
        Activity activity = ActivityUtils.findActivity(clickedView.getContext());
        if (activity == null) {
            activity = ActivityUtils.findActivity(contextRef.get());
        }

        if (activity == null) {
            return;
        }

        AdInfo adInfo1 = adInfo;
        if (adInfo1 == null) {
            return;
        }

        AppInfo appInfo = adInfo1.appInfo;
        if (appInfo == null) {
            return;
        }

        AdRouter.openUrl(activity, appInfo.privacyUrl, adInfo1);
    }

    /**
     * Same lookups as openPrivacyPage, but opens the permission URL.
     */
    private void openPermissionPage(View clickedView) {
        Activity activity = ActivityUtils.findActivity(clickedView.getContext());
        if (activity == null) {
            activity = ActivityUtils.findActivity(contextRef.get());
        }

        if (activity == null) {
            return;
        }

        AdInfo adInfo1 = adInfo;
        if (adInfo1 == null) {
            return;
        }

        AppInfo appInfo = adInfo1.appInfo;

        if (appInfo == null) {
            return;
        }

        AdRouter.openUrl(activity, appInfo.permissionUrl, adInfo1);
    }

    /**
     * Behaves the same as openPermissionPage.
     */
    private void openPermissionPageFromView(View clickedView) {
        Activity activity = ActivityUtils.findActivity(clickedView.getContext());
        if (activity == null) {
            activity = ActivityUtils.findActivity(contextRef.get());
        }

        if (activity == null) {
            return;
        }

        AdInfo adInfo1 = adInfo;
        if (adInfo1 == null) {
            return;
        }

        AppInfo appInfo = adInfo1.appInfo;

        if (appInfo == null) {
            return;
        }

        AdRouter.openUrl(activity, appInfo.permissionUrl, adInfo1);
    }

    /**
     * Handler for the clickViews list; unlike handleViewClick it requires viewInteractionInfo,
     * tracks with code 3 and reports custom_view as the click area.
     */
    private void handleDeepLinkOrCreative(TapFeedAd.AdInteractionListener interactionListener, View customView, View clickedView) {
        AdInfo adInfo1 = adInfo;
        if (adInfo1 == null || adInfo1.viewInteractionInfo == null) {
            return;
        }

        Activity activity = ActivityUtils.findActivity(clickedView.getContext());
        if (activity == null) {
            activity = ActivityUtils.findActivity(contextRef.get());
        }

        if (activity == null) {
            return;
        }

        AdInfo adInfo2 = adInfo;
        // 点击链接
        TapADTrackerObject tapADTrackerObject = adInfo2.tapADTrackerObject;
        if (tapADTrackerObject != null) {
            tapADTrackerObject.trackClick(3);
        } else {
            MonitorReporter.getInstance().send(
                    MonitorUrlBuilder.build(3, adInfo2.clickMonitorUrls),
                    null,
                    adInfo2.getClickMonitorHeaderListWrapper());
        }
        // Analytics failures are logged and swallowed so the click still proceeds.
        if (adInfo.trackBackData != null) {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("click_area", "custom_view");
                params.put("click_type", "interaction");
                params.put("feed_type", "native");
                params.putAll(AdEventParamsBuilder.interactionParams(adInfo));
                AnalyticsReporter.getInstance().report(adInfo.trackBackData.requestId, adInfo.trackId, AdType.NativeFeedAd, params);
            } catch (Exception e) {
                TapADLogger.e("TapFeedAdImpl: Error tracking standard user_click", e);
            }
        }

        AdInfo adInfo3 = adInfo;
        InteractionInfo viewInteractionInfo = adInfo3.viewInteractionInfo;
        // Only a download interaction (type 1) with dialogType 1 goes to the click handler,
        // passing true, and then no onAdClicked fires; every other case routes through AdRouter
        // and notifies the listener.
        if (1 == viewInteractionInfo.interactionType && 1 == viewInteractionInfo.dialogType) {
            ((FeedClickHandlerImpl) clickHandler).handleClick(this, true);
        } else {
            AdRouter.routeClick(activity, true, adInfo3, downloadManager);
            if (interactionListener != null) {
                interactionListener.onAdClicked(customView, this);
            }
        }
    }

    /**
     * Opens the app's description URL after the same activity and app-info checks as the privacy
     * page.
     */
    private void openFunctionDescPage(View clickedView) {
        Activity activity = ActivityUtils.findActivity(clickedView.getContext());
        if (activity == null) {
            activity = ActivityUtils.findActivity(contextRef.get());
        }

        if (activity == null) {
            return;
        }

        AdInfo adInfo1 = adInfo;
        if (adInfo1 == null) {
            return;
        }

        AppInfo appInfo = adInfo1.appInfo;
        if (appInfo == null) {
            return;
        }

        AdRouter.openUrl(activity, appInfo.descriptionUrl, adInfo1);
    }

    /**
     * Runs when the ExposureHandler created during registration fires; analytics is sent only with
     * trackBackData, and its failure does not stop onAdValidView.
     */
    private void reportValidView(TapFeedAd.AdInteractionListener listener) {
        if (adInfo.trackBackData != null) {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("visibility_pixels", 0);
                AnalyticsReporter.getInstance().report(adInfo.trackBackData.requestId, adInfo.trackId, 100, 1000L, params);
            } catch (Exception e) {
                TapADLogger.e("TapFeedAdImpl: Error tracking standard exposure_valid", e);
            }
        }
        if (listener != null) {
            listener.onAdValidView(this);
        }
    }

    @Override
    public void render(FeedOption feedOption) {
        // A stored context with no Activity reaches the two-argument render as null, which reports
        // a render failure.
        render(ActivityUtils.findActivity(contextRef.get()), feedOption);
    }

    @Override
    public void render(final Activity activity, FeedOption feedOption) {
        // These indexes only translate the style string into a layout; -1 marks the fallback
        // template.
        final int LAYOUT_FEED_MINI_TEXT_IMAGE_SCORE = 0;
        final int LAYOUT_FEED_MINI_IMAGE_TEXT_SCORE = 1;
        final int LAYOUT_FEED_TEXT_IMAGE_DOWNLOAD_FIRST = 2;
        final int LAYOUT_FEED_TEXT_IMAGE_DOWNLOAD_TWO = 3;
        final int LAYOUT_FEED_MINI_IMAGE_TEXT_DEFAULT = 4;
        final int LAYOUT_FEED_TEXT_FLOAT_DEFAULT = 5;
        final int LAYOUT_FEED_IMAGE_TEXT_DOWNLOAD = 6;
        final int LAYOUT_FEED_TEXT_IMAGE_SCORE = 7;
        final int LAYOUT_FEED_MINI_TEXT_IMAGE_DEFAULT = 8;
        final int LAYOUT_FEED_TEXT_FLOAT_ONLY = 9;
        final int LAYOUT_FEED_IMAGE_TEXT_SCORE = 10;
        final int LAYOUT_FEED_TEXT_FLOAT_SCORE = 11;
        final int LAYOUT_FEED_IMAGE_TEXT_DEFAULT = 12;
        final int LAYOUT_FEED_TEXT_IMAGE_DEFAULT = -1;

        TapADLogger.e("=== TapFeedAdImpl.render 被调用 ===");
        TapADLogger.e("renderListener是否为null: " + (expressRenderListener == null));

        // Without a render listener there is nobody to notify, so render only logs and returns.
        if (expressRenderListener == null) {
            TapADLogger.e("❌❌❌ renderListener为null，请先调用setExpressRenderListener");
            return;
        }
        // A missing Activity is reported through the listener with code 101004 and no view.
        if (activity == null) {
            TapADLogger.e("❌ activity为null");
            expressRenderListener.onRenderFail(null, this, 101004, "Context 为空");
            return;
        }
        ArrayList<View> clickViewList = new ArrayList<>();
        int layoutIndex = LAYOUT_FEED_TEXT_IMAGE_DEFAULT;
        TapADLogger.e("Feed广告开始switch - Style: " + adInfo.getExpressFeedAdStyle());
        // A style not listed leaves the index at -1 and selects the default text-image layout; for
        // example feed_text_float_only maps to 9 and the text_float_only template.
        switch (adInfo.getExpressFeedAdStyle()) {
            case "feed_mini_text_image_score": {
                layoutIndex = LAYOUT_FEED_MINI_TEXT_IMAGE_SCORE;
                break;
            }
            case "feed_mini_image_text_score": {
                layoutIndex = LAYOUT_FEED_MINI_IMAGE_TEXT_SCORE;
                break;
            }
            case "feed_text_image_download_1": {
                layoutIndex = LAYOUT_FEED_TEXT_IMAGE_DOWNLOAD_FIRST;
                break;
            }
            case "feed_text_image_download_2": {
                layoutIndex = LAYOUT_FEED_TEXT_IMAGE_DOWNLOAD_TWO;
                break;
            }
            case "feed_mini_image_text_default": {
                layoutIndex = LAYOUT_FEED_MINI_IMAGE_TEXT_DEFAULT;
                break;
            }
            case "feed_text_float_default": {
                layoutIndex = LAYOUT_FEED_TEXT_FLOAT_DEFAULT;
                break;
            }
            case "feed_image_text_download": {
                layoutIndex = LAYOUT_FEED_IMAGE_TEXT_DOWNLOAD;
                break;
            }
            case "feed_text_image_score": {
                layoutIndex = LAYOUT_FEED_TEXT_IMAGE_SCORE;
                break;
            }
            case "feed_mini_text_image_default": {
                layoutIndex = LAYOUT_FEED_MINI_TEXT_IMAGE_DEFAULT;
                break;
            }
            case "feed_text_float_only": {
                layoutIndex = LAYOUT_FEED_TEXT_FLOAT_ONLY;
                break;
            }
            case "feed_image_text_score": {
                layoutIndex = LAYOUT_FEED_IMAGE_TEXT_SCORE;
                break;
            }
            case "feed_text_float_score": {
                layoutIndex = LAYOUT_FEED_TEXT_FLOAT_SCORE;
                break;
            }
            case "feed_image_text_default":
                layoutIndex = LAYOUT_FEED_IMAGE_TEXT_DEFAULT;
                break;
        }
        TapFeedAdView tapFeedAdView;
        // Each case inflates its template with a null parent, binds it to this ad and collects its
        // click views: download templates register the interaction button and progress bar, the
        // others register the image and video views.
        switch (layoutIndex) {
            case LAYOUT_FEED_MINI_TEXT_IMAGE_SCORE: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_mini_text_image_score,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                // The mini and text-float templates hide the volume icon; the text-image score,
                // image-text score, image-text default and fallback layouts leave it as bind set
                // it.
                tapFeedAdView.setVolumeImageVisible(View.GONE);
                break;
            }
            case LAYOUT_FEED_MINI_IMAGE_TEXT_SCORE: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_mini_image_text_score,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                tapFeedAdView.setVolumeImageVisible(View.GONE);
                break;
            }

            case LAYOUT_FEED_TEXT_IMAGE_DOWNLOAD_FIRST: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_text_image_download_first,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getBtnInteraction());
                clickViewList.add(tapFeedAdView.getProgressBar());
                break;
            }

            case LAYOUT_FEED_TEXT_IMAGE_DOWNLOAD_TWO: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_text_image_download_two,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getBtnInteraction());
                clickViewList.add(tapFeedAdView.getProgressBar());
                break;
            }

            case LAYOUT_FEED_MINI_IMAGE_TEXT_DEFAULT: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_mini_image_text_default,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                tapFeedAdView.setVolumeImageVisible(View.GONE);
                break;
            }

            case LAYOUT_FEED_TEXT_FLOAT_DEFAULT: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_text_float_default,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                tapFeedAdView.setVolumeImageVisible(View.GONE);

                break;
            }

            case LAYOUT_FEED_IMAGE_TEXT_DOWNLOAD: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_image_text_download,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getBtnInteraction());
                clickViewList.add(tapFeedAdView.getProgressBar());
                break;
            }

            case LAYOUT_FEED_TEXT_IMAGE_SCORE: {
                TapADLogger.e("创建feed_text_image_score类型View");
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_text_image_score,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                break;
            }

            case LAYOUT_FEED_MINI_TEXT_IMAGE_DEFAULT: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_mini_text_image_default,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                tapFeedAdView.setVolumeImageVisible(View.GONE);
                break;
            }

            case LAYOUT_FEED_TEXT_FLOAT_ONLY: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_text_float_only,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                tapFeedAdView.setVolumeImageVisible(View.GONE);
                break;
            }

            case LAYOUT_FEED_IMAGE_TEXT_SCORE: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_image_text_score,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                break;
            }

            case LAYOUT_FEED_TEXT_FLOAT_SCORE: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_text_float_score,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                tapFeedAdView.setVolumeImageVisible(View.GONE);
                break;
            }

            case LAYOUT_FEED_IMAGE_TEXT_DEFAULT: {

                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_image_text_default,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                break;
            }

            default: {
                tapFeedAdView = (TapFeedAdView) LayoutInflater.from(activity).inflate(
                        R.layout.tapad_feed_ad_view_text_image_default,
                        null);
                tapFeedAdView.bind(this, feedOption, expressRenderListener, this.videoAdListener);
                clickViewList.add(tapFeedAdView.getAdImageView());
                clickViewList.add(tapFeedAdView.getAdVideoView());
                break;
            }
        }

        // Click views are registered after bind, so they are the bound template's children.
        tapFeedAdView.registerClickViews(clickViewList);

        // 处理广告曝光
        if (adInfo != null && adInfo.tapADTrackerObject != null && adInfo.tapADTrackerObject.exposureTracker != null) {
            TapADLogger.e("🎯🎯🎯 Feed广告渲染成功，触发origin曝光 - trackId: " + adInfo.trackId
                    + ", 样式: " + adInfo.getExpressFeedAdStyle());
            // Exposure tracking is bound to the rendered view here; without a tracker object
            // rendering still proceeds and only a log line records the gap.
            adInfo.tapADTrackerObject.exposureTracker.bindView(tapFeedAdView);
        } else {
            TapADLogger.e("❌ Feed广告无法触发origin曝光 - 缺少必要对象");
        }

        // Success is reported only when renderFailed is false after binding; otherwise render
        // sends no success callback.
        if (!tapFeedAdView.renderFailed) expressRenderListener.onRenderSuccess(tapFeedAdView);
        TapADLogger.e("=== TapFeedAdImpl.render 执行完成 ===");
    }

    @Override
    public void registerViewForInteraction(
            Activity containerActivity,
            ViewGroup container,
            List<View> clickViews,
            List<View> creativeViews,
            List<View> deepLinks,
            List<View> view5,
            List<View> view6,
            TapFeedAd.AdInteractionListener interactionListener) {
        // The Activity takes precedence over the container's context; with both null the old
        // reference is kept.
        if (containerActivity != null) {
            this.contextRef = new WeakReference<>(containerActivity);
        } else if (container != null) {
            this.contextRef = new WeakReference<>(container.getContext());
        }

        // Points an existing manager at the new context before any replacement below.
        if (downloadManager != null && contextRef.get() != null) {
            Context context = contextRef.get();
            downloadManager.contextRef = new WeakReference<>(context);
        }

        // The first registration with preload on swaps in a manager whose events reach
        // downloadListener through AppDownloadCallback, and builds a new exposure cache; later
        // registrations skip this.
        if (preloadSupported && preloadStarted.compareAndSet(false, true)) {
            downloadManager = new DownloadManager(
                    contextRef.get(),
                    new AppDownloadCallback(this),
                    null,
                    AdType.NativeFeedAd);
            exposureCache = FeedClickHelper.create(((FeedResourceImpl) resourceProvider).sdkConfig, containerActivity);
        }

        // Wiring of views, exposure and overlay happens in the seven-argument overload.
        registerViewForInteraction(container, clickViews, creativeViews, deepLinks, view5, view6, interactionListener);
    }

    @Override
    public void setDownloadListener(TapAppDownloadListener appDownloadListener) {
        // A null listener is ignored, so the previous one stays.
        if (appDownloadListener == null) {
            return;
        }
        this.downloadListener = appDownloadListener;
        // The current state is replayed at once so a late listener sees where the download stands;
        // checks run in the order 1, 5, 2, 4, the first match wins, and other states send nothing.
        int currentState = downloadManager.getState();
        // 监听默认状态
        if (StateUtils.hasState(currentState, 1)) {
            downloadListener.onIdle();
        }
        // 监听下载失败
        else if (StateUtils.hasState(currentState, 5)) {
            downloadListener.onDownloadError();
        } else if (StateUtils.hasState(currentState, 2)) {
            //下载中
            downloadListener.onDownloadStart();
            // In state 2 the listener also gets the current progress immediately.
            int progress = downloadManager.getProgress();
            downloadListener.onUpdateDownloadProgress(progress);
        } else if (StateUtils.hasState(currentState, 4)) {
            //下载完成
            downloadListener.onDownloadComplete();
        }

    }

    @Override
    public String getTitle() {
        // Title, description and image list fall back to empty values when material info is
        // absent.
        if (adInfo.materialInfo != null) {
            return adInfo.materialInfo.title;
        }
        return "";
    }

    @Override
    public String getDescription() {
        if (adInfo.materialInfo != null) {
            return adInfo.materialInfo.description;
        }
        return "";
    }

    @Override
    public long getPrice() {
        return adInfo.bidPrice;
    }

    @Override
    public List<ImageInfo> getImageInfoList() {
        // Returns the material's own list when present.
        if (adInfo.materialInfo != null) {
            return adInfo.materialInfo.imageInfoList;
        }
        return imageInfoList;
    }

    @Override
    public int getInteractionType() {
        // Missing ad info or button interaction info reads as type 0.
        if (adInfo == null) {
            return 0;
        }
        InteractionInfo btnInteractionInfo = adInfo.btnInteractionInfo;
        if (btnInteractionInfo != null) {
            return btnInteractionInfo.interactionType;
        }
        return 0;
    }

    @Override
    public String getApkSize() {
        if (null == adInfo.appInfo) {
            return "";
        } else {
            // Size text that isNotEmpty rejects gives an empty string.
            if (StringUtils.isNotEmpty(adInfo.appInfo.apkSizeText)) {
                return adInfo.appInfo.apkSizeText;
            }
            return "";
        }
    }

    @Override
    public long getApkSizeBytes() {
        // Returns 0 when ad info or app info is missing.
        if (adInfo != null && adInfo.appInfo != null) {
            return adInfo.appInfo.apkSize;
        }
        return 0L;
    }

    @Override
    public String getIconUrl() {
        // Empty string when either app info or its icon is missing.
        ImageInfo iconInfo = adInfo.appInfo == null ? null : adInfo.appInfo.iconInfo;

        if (iconInfo == null) {
            return "";
        }

        return iconInfo.imageUrl;
    }

    @Override
    public float getScore() {
        return adInfo.appInfo == null ? 0F : adInfo.appInfo.score;
    }

    @Override
    public int getImageMode() {
        // Reads material info directly; mode 2 is the one for which registration and getAdView
        // attach the video view.
        return adInfo.materialInfo.imageMode;
    }

    @Override
    public boolean isValid() {
        // expireTime is scaled by 1000 as a long and compared with current milliseconds, so it is
        // treated as seconds; an expireTime of 1000 stays valid until the clock passes 1,000,000
        // ms.
        return adInfo.expireTime * 1000L > DisplayUtils.currentTimeMillis();
    }

    @Override
    public void registerViewForInteraction(
            ViewGroup container,
            List<View> clickViews,
            List<View> creativeViews,
            List<View> deepLinks,
            List<View> view5,
            List<View> view6,
            TapFeedAd.AdInteractionListener interactionListener) {

        // A null listener keeps the stored one, but the click lambdas below capture this argument,
        // so in that case they report to null.
        if (interactionListener != null) {
            this.interactionListener = interactionListener;
        }

        this.clickViews = creativeViews;

        // Each click view is bound to handleDeepLinkOrCreative with itself as the custom view;
        // setOnClickListener replaces any listener the host had set.
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(
                        v -> handleDeepLinkOrCreative(interactionListener, view, v));
            }
        }

        // A null creativeViews ends registration here, so privacy, permission and description
        // links, exposure tracking, adContainer and the overlay are all left unset.
        if (creativeViews == null) {
            return;
        }

        for (View view : creativeViews) {
            view.setOnClickListener(
                    v -> handleCreativeClick(interactionListener, view, v));
        }

        // Views in deepLinks open the privacy URL.
        if (deepLinks != null) {
            for (View view : deepLinks) {
                view.setOnClickListener(v -> openPrivacyPage(v));
            }
        }

        // Views in view6 open the permission URL.
        if (view6 != null) {
            for (View view : view6) {
                view.setOnClickListener(v -> openPermissionPage(v));
            }
        }

        // Views in view5 open the description URL.
        if (view5 != null) {
            for (View view : view5) {
                view.setOnClickListener(v -> openFunctionDescPage(v));
            }
        }

        if (view6 != null) {
            for (View view : view6) {
                view.setOnClickListener(v -> openPermissionPageFromView(v));
            }
        }

        // Each container gets one fresh cache entry: the old one is removed before the new one is
        // put, then refresh re-evaluates the cache.
        if (exposureCache != null) {
            // Exposure duration defaults to 30 and is replaced by the tracker's durationSeconds
            // only when the tracker is time based; a time-based tracker with 5 gives 5.
            int duration = 30;
            AdInfo adInfo1 = adInfo;
            if (adInfo1 != null) {
                TapADTrackerObject tapADTrackerObject = adInfo1.tapADTrackerObject;
                if (tapADTrackerObject != null) {
                    ExposureTrackerObject exposureTracker = tapADTrackerObject.exposureTracker;
                    if (exposureTracker != null && exposureTracker.timeBased) {
                        duration = exposureTracker.durationSeconds;
                    }
                }
            }
            ExposureCache.Entry<TapFeedAd> entry = new ExposureCache.Entry<>(this);
            exposureCache.entries.remove(container);
            entry.viewRef = new WeakReference<>(container);
            entry.duration = duration;
            exposureCache.entries.put(container, entry);
            exposureCache.refresh();
        }
        // Set before the video lookups below, which key videoViews by it.
        adContainer = container;

        if (container != null) {
            // A new handler per registration; when it fires, reportValidView runs with this call's
            // listener.
            exposureHandler = new ExposureHandler(container, () -> reportValidView(interactionListener));
            // 注册自渲染交互，触发origin曝光监控
            AdInfo adInfo2 = adInfo;
            // The tracker is both added to the handler and bound to the container, and the shown
            // and exposure analytics go out once per registration.
            if (adInfo2 != null && adInfo2.tapADTrackerObject != null && adInfo2.tapADTrackerObject.exposureTracker != null) {
                exposureHandler.addTracker(adInfo2.tapADTrackerObject.exposureTracker);
                TapADLogger.e("🎯🎯🎯 自渲染Feed广告注册交互，触发origin曝光 - trackId: " + adInfo.trackId);
                adInfo.tapADTrackerObject.exposureTracker.bindView(container);

                // Analytics: ad_shown + exposure_origin for self-rendered feed ads
                if (adInfo.trackBackData != null) {
                    try {
                        Map<String, Object> shownParams = new java.util.HashMap<>();
                        shownParams.put("render_type", "feed");
                        // Both analytics reports share one try block, so a failure in the first
                        // skips the second.
                        AnalyticsReporter.getInstance().report(AdType.NativeFeedAd, adInfo, shownParams);

                        Map<String, Object> exposureParams = new java.util.HashMap<>();
                        exposureParams.put("render_type", "feed");
                        exposureParams.put("material_type", "feed_ad");
                        AnalyticsReporter.getInstance().report(adInfo.trackBackData.requestId, adInfo.trackId, exposureParams);
                    } catch (Exception e) {
                        TapADLogger.e("TapFeedAdImpl: Error tracking standard ad_shown/exposure_origin", e);
                    }
                }
            } else {
                TapADLogger.e("❌ 自渲染Feed广告无法触发origin曝光 - 缺少必要对象");
            }
            // With click views the overlay is placed over the first one; without them an
            // image-mode-2 ad attaches its cached video view instead.
            if (clickViews != null && !clickViews.isEmpty()) {
                // The activity must be alive; a finishing one gets no overlay.
                Activity activity = ActivityUtils.findActivity(contextRef.get());
                if (!clickViews.isEmpty()
                        && adInfo != null
                        && activity != null && !activity.isFinishing()) {
                    // 清空以前
                    if (overlayDialog != null) {
                        overlayDialog.dismiss();
                        overlayDialog = null;
                    }

                    try {
                        // Only the first click view gets a wrapper; a null wrapper means it had no
                        // ViewGroup parent and the method stops.
                        ViewGroup wrapper = attachVideoViewWrapper(activity, clickViews.get(0));
                        if (wrapper == null) {
                            return;
                        }

                        showOverlayInGroup(activity, wrapper);
                    } catch (Exception e) {
                        TapADLogger.e(
                                "TapFeedAdImpl: Failed to setup overlay: ", e);
                    }
                }
            } else {
                int imageMode = getImageMode();
                switch (imageMode) {
                    case 2: {
                        // Only a video view already cached for this container is attached; none is
                        // created here.
                        FeedAdVideoView videoView = videoViews.get(adContainer);
                        if (videoView == null) {
                            return;
                        }

                        attachVideoView(ActivityUtils.findActivity(contextRef.get()), videoView);
                    }
                }
            }
        }
    }

    /**
     * Tries to show the overlay for the current ad.
     *
     * @return whether the overlay was launched
     */
    public boolean tryShowOverlay() {
        // Nothing happens until the exposure timer reports the overlay ready.
        if (!this.exposureTimer.isOverlayReady()) {
            return false;
        }
        Activity activity = null;
        Context context = null;
        if (contextRef != null && contextRef.get() != null) {
            context = contextRef.get();
            activity = ActivityUtils.findActivity(context);
        }
        // Counted as a click with area overlay; the null clicked view means onAdCreativeClick is
        // not called.
        handleViewClick(activity, "overlay", interactionListener, null);
        // The result is what OverlayLauncher.launch reports, after the click handling above has
        // already run.
        return OverlayLauncher.launch(context, downloadManager, adInfo);
    }

    public void showOverlay(ViewGroup viewGroup) {
        // One dialog at a time; an existing one makes this a no-op.
        if (overlayDialog != null) {
            return;
        }

        Activity context = ActivityUtils.findActivity(contextRef.get());
        if (context == null || context.isFinishing()) {
            return;
        }

        showOverlayInGroup(context, viewGroup);
    }

    public void showOverlayInGroup(Activity activity, ViewGroup viewGroup) {
        // The shown flag lives on adInfo and is set before the dialog is built, so each ad info
        // gets one overlay until dispose clears the flag.
        if (adInfo != null && adInfo.isOverlayShown()) {
            String trackId = adInfo.trackId;
            return;
        }
        String trackId = adInfo.trackId;
        adInfo.setOverlayShown(true);
        // Turning off clipping lets children draw beyond the group's bounds and padding.
        viewGroup.setClipChildren(false);
        viewGroup.setClipToPadding(false);
        OverlayDialog.Builder builder = new OverlayDialog.Builder(activity);
        builder.adType = "feed";
        OverlayDialog.Builder builder1 = builder.setAdInfo(adInfo);
        builder1.videoView = viewGroup;
        builder1.overlayEventListener = new OverlayListener(this);
        // The dialog builder receives tryShowOverlay as its close handler, which re-checks the
        // exposure timer before acting.
        builder1.closeEventHandle = this::tryShowOverlay;
        overlayDialog = builder1.create().show();
    }

    /**
     * Shared click path for creative views and the overlay: a click needs an Activity and button
     * interaction info, then it is tracked, reported with the current download state, acted on,
     * and passed to onAdCreativeClick when both a listener and a view are given.
     */
    public void handleViewClick(Activity activity, String clickArea, TapFeedAd.AdInteractionListener listener, View clickedView) {
        if (activity == null) {
            return;
        }
        AdInfo info = adInfo;
        if (info == null || info.btnInteractionInfo == null) {
            return;
        }

        // Click monitors
        TapADTrackerObject tapADTrackerObject = info.tapADTrackerObject;
        if (tapADTrackerObject != null) {
            tapADTrackerObject.trackClick(0);
        } else {
            MonitorReporter.getInstance().send(
                    MonitorUrlBuilder.build(0, info.clickMonitorUrls),
                    null,
                    adInfo.getClickMonitorHeaderListWrapper());
        }

        // Analytics: user_click
        if (adInfo.trackBackData != null) {
            try {
                Map<String, Object> clickParams = new HashMap<>();
                clickParams.put("click_area", clickArea);
                clickParams.put("click_type", "interaction");
                clickParams.put("feed_type", "native");
                clickParams.putAll(AdEventParamsBuilder.interactionParams(adInfo));
                // download_state is added only when a manager exists.
                if (downloadManager != null) {
                    clickParams.put("download_state", DownloadStateUtils.stateName(downloadManager.getState()));
                }
                // Analytics failures are logged and click handling continues.
                AnalyticsReporter.getInstance().report(adInfo.trackBackData.requestId, adInfo.trackId, AdType.NativeFeedAd, clickParams);
            } catch (Exception e) {
                TapADLogger.e("TapFeedAdImpl: Error tracking standard user_click", e);
            }
        }

        if (adInfo.btnInteractionInfo.interactionType == 1) { // Download app
            int currentState = downloadManager.getState();
            // An installed app is launched unless the state is 2; the launch path also needs
            // material info besides an installed package.
            if (currentState != 2
                    && adInfo.materialInfo != null
                    && AppInstallUtils.isInstalled(activity, adInfo.appInfo.packageName)) {
                AppInstallUtils.launchApp(activity, adInfo.appInfo.packageName);
                if (downloadListener != null) {
                    downloadListener.onInstalled();
                }
            } else if (adInfo.btnInteractionInfo.dialogType == 1) {
                ClickHandler handler = clickHandler;
                if (handler != null) {
                    ((FeedClickHandlerImpl) handler).handleClick(this, false);
                }
            } else {
                // States 1 and 5 dispatch OpenAppAction when material info exists, state 2
                // cancels, and otherwise the APK file decides between starting a download and
                // installing the finished one.
                if (currentState == 1 || currentState == 5) {
                    if (adInfo.materialInfo != null) {
                        downloadManager.dispatch(new DownloadManager.OpenAppAction(adInfo));
                    }
                } else if (currentState == 2) {
                    downloadManager.dispatch(new DownloadManager.CancelAction());
                } else if (!NotificationTask.getApkFile(activity, adInfo).exists()) {
                    downloadManager.dispatch(new DownloadManager.StartDownloadAction(adInfo));
                } else {
                    // The listener hears completion before the install action is dispatched.
                    if (null != downloadListener) {
                        downloadListener.onDownloadComplete();
                    }
                    downloadManager.dispatch(new DownloadManager.InstallAction(adInfo));
                }
            }
        } else { // Open link
            AdRouter.routeClick(activity, false, adInfo, downloadManager);
        }

        if (listener != null && clickedView != null) {
            listener.onAdCreativeClick(clickedView, this);
        }
    }

    /**
     * Replaces any overlay and shows a new one over the video view once it is attached to a
     * window.
     */
    public void attachVideoView(final Activity activity, final FeedAdVideoView videoView) {
        if (adInfo == null
                || activity == null
                || activity.isFinishing()) {
            return;
        }

        if (overlayDialog != null) {
            overlayDialog.dismiss();
            overlayDialog = null;
        }

        if (videoView.isAttachedToWindow()) {
            // post defers showOverlay to the view's message queue, after the current pass.
            videoView.post(() -> showOverlay(videoView));
            return;
        }

        // Not yet attached: FeedVideoAttachListener takes over when the attach state changes.
        videoView.addOnAttachStateChangeListener(new FeedVideoAttachListener(this, videoView));
    }

    /**
     * 信息流广告销毁操作
     */
    @Override
    public void dispose() {
        //监听销毁
        if (exposureCache != null) {
            // Each step is wrapped or null-checked so one failing resource does not stop the rest
            // of the teardown.
            try {
                // The container's video view is released before the cache is emptied.
                FeedAdVideoView videoView = videoViews.get(this.adContainer);
                if (videoView != null) {
                    videoView.release();
                }
            } catch (Throwable ignored) {
            }
            // 删除缓存里的监听
            exposureCache.entries.remove(this.adContainer);
            // After flushing and dropping pending handler messages, every cache entry is cleared,
            // not only this container's.
            exposureCache.flush();
            exposureCache.handler.removeCallbacksAndMessages(null);
            exposureCache.entries.clear();
        }
        //子View移除
        if (this.exposureHandler != null) {
            // Stops the child-exposure handler and empties its trackers so none fire after
            // dispose.
            this.exposureHandler.stop();
            this.exposureHandler.trackers.clear();
        }
        if (this.overlayDialog != null) {
            this.overlayDialog.dismiss();
            this.overlayDialog = null;
        }
        if (this.adInfo != null) {
            // Clears the shown flag so a later registration of the same ad info can show an
            // overlay again.
            this.adInfo.setOverlayShown(false);
        }
        this.exposureTimer.startTime = 0L;
        // remove video views from container and release resources
        try {
            // The video view is taken out of the map; volume is synced and playback paused, a zero
            // volume also mutes the player, and then the player is released and the view detached
            // from its parent.
            FeedAdVideoView videoView = this.videoViews.remove(this.adContainer);
            if (videoView != null) {
                try {
                    videoView.volume = videoView.volumeState.state;
                    videoView.refreshVolumeIcon();
                    videoView.syncPlayerVolume();
                    videoView.pausePlayer();
                    if (videoView.player != null && videoView.volume == 0) {
                        videoView.player.setVolume(0.0F, 0.0F);
                    }
                    videoView.playing = false;
                    videoView.loadingView.setVisibility(View.GONE);
                } catch (Throwable ignored) {
                }
                VideoPlayer player = videoView.player;
                if (player != null) {
                    player.release();
                    videoView.player = null;
                    videoView.surface = null;
                }
                ViewParent parent = videoView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(videoView);
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            if (this.downloadManager != null) {
                // StopAction halts download work through the manager.
                this.downloadManager.dispatch(new DownloadManager.StopAction());
            }
        } catch (Throwable ignored) {
        }
        this.interactionListener = null;
        this.downloadListener = null;
        this.videoAdListener = null;
        this.exposureHandler = null;
        this.exposureCache = null;
        this.adContainer = null;
        // An empty reference rather than null keeps later contextRef.get() calls from throwing;
        // getAdView then returns null.
        this.contextRef = new WeakReference<>(null);
    }

    /**
     * Returns null with no context, a bare placeholder View before registration, and otherwise the
     * container's video view, creating and caching one on the first call.
     */
    @Override
    public View getAdView() {
        if (contextRef.get() == null) {
            return null;
        }
        if (adContainer == null) {
            return new View(contextRef.get());
        }
        FeedAdVideoView videoView = videoViews.get(adContainer);
        if (videoView == null) {
            Activity activity = ActivityUtils.findActivity(contextRef.get());
            // A new view takes the stored listener, volume state, option and exposure handler, so
            // settings made before this call still apply.
            videoView = new FeedAdVideoView(activity, null);
            videoView.setVideoAdListener(this.videoAdListener);
            videoView.volumeState = volumeState;
            videoView.setVideoOption(videoOption);
            videoViews.put(adContainer, videoView);
            videoView.setExposureHandler(exposureHandler);
            // Image mode 2 also attaches it, which shows the overlay over it.
            if (getImageMode() == 2) {
                attachVideoView(activity, videoView);
            }
        }
        // Rebinding happens on every call, including for a cached view.
        videoView.bindAdView(this);
        return videoView;
    }

    /**
     * 信息流广告关闭下载悬浮窗
     */
    @Override
    public void closeDownloadFloatingDialog() {
        // Dismisses the download dialog held by the click handler's helper only while it is added,
        // so a missing or detached dialog is left alone.
        FeedClickHandlerImpl handler = (FeedClickHandlerImpl) this.clickHandler;
        Fragment downloadDialog = handler.helper.downloadDialog;
        if (downloadDialog != null && downloadDialog.isAdded()) {
            handler.helper.downloadDialog.dismiss();
        }
    }

    /**
     * 设置视频广告监听回调
     */
    @Override
    public void setVideoAdListener(TapFeedAd.VideoAdListener listener) {
        // Stored for video views created later and forwarded to the current one if it exists.
        this.videoAdListener = listener;
        FeedAdVideoView videoView = this.videoViews.get(this.adContainer);
        if (videoView == null) {
            return;
        }
        videoView.setVideoAdListener(this.videoAdListener);
    }

    @Override
    public void setVideoOption(VideoOption videoOption) {
        // A null option keeps the previous one, which is still reapplied to the current view.
        if (videoOption != null) {
            this.videoOption = videoOption;
            this.videoOptionSet = true;
        }
        FeedAdVideoView videoView = this.videoViews.get(adContainer);
        if (videoView != null) {
            videoView.setVideoOption(this.videoOption);
        }
    }

    @Override
    public void setVideoPlaySelfController(boolean inUserController) {
        // Sets whether play and volume are driven by the host; the methods below act only while
        // this is true.
        FeedAdVideoView videoView = this.videoViews.get(adContainer);
        if (videoView == null) {
            return;
        }
        videoView.setInUserController(inUserController);
    }

    @Override
    public void setVolumeVisible(boolean visible) {
        FeedAdVideoView feedAdVideoView = this.videoViews.get(adContainer);
        if (feedAdVideoView == null || !feedAdVideoView.getInUserController()) {
            return;
        }

        feedAdVideoView.setVolumeVisible(visible);
    }

    @Override
    public void setExpressRenderListener(ExpressRenderListener renderListener) {
        this.expressRenderListener = renderListener;
    }


    @Override
    public void startVideoPlay() {
        FeedAdVideoView feedAdVideoView = this.videoViews.get(adContainer);
        if (feedAdVideoView == null || !feedAdVideoView.getInUserController()) {
            return;
        }

        feedAdVideoView.setFobiddenPlay(false);
        feedAdVideoView.startPlay();
    }

    @Override
    public void stopVideoPlay() {
        FeedAdVideoView feedAdVideoView = this.videoViews.get(adContainer);
        if (feedAdVideoView == null || !feedAdVideoView.getInUserController()) {
            return;
        }

        // Forbids play first, then runs the same volume sync, pause and mute steps as dispose
        // while keeping the player for a later start.
        feedAdVideoView.setFobiddenPlay(true);
        try {
            feedAdVideoView.volume = feedAdVideoView.volumeState.state;
            feedAdVideoView.refreshVolumeIcon();
            feedAdVideoView.syncPlayerVolume();
            feedAdVideoView.pausePlayer();
            if (feedAdVideoView.player != null && feedAdVideoView.volume == 0) {
                feedAdVideoView.player.setVolume(0.0F, 0.0F);
            }
            feedAdVideoView.playing = false;
            feedAdVideoView.loadingView.setVisibility(View.GONE);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void openVideoVolume() {
        FeedAdVideoView feedAdVideoView = this.videoViews.get(adContainer);
        if (feedAdVideoView == null || !feedAdVideoView.getInUserController()) {
            return;
        }

        VolumeState state = feedAdVideoView.volumeState;
        // Already at state 1 means nothing changes and no callback fires; the switch to 1 is
        // persisted under settings_volume_state.
        if (state.state == 1) {
            return;
        }
        state.state = 1;
        ExperimentStore.getInstance().put("settings_volume_state", String.valueOf(state.state), 2);
        // The view's own volume is updated to match before the listener is told.
        feedAdVideoView.volume = feedAdVideoView.volumeState.state;
        TapFeedAd.VideoAdListener listener = feedAdVideoView.videoAdListener;
        if (listener != null) {
            // The listener is called with the view's bound ad, so nothing fires if the view has
            // none.
            TapFeedAdImpl feedAd = feedAdVideoView.feedAd;
            if (feedAd != null) {
                listener.onVideoVolumeOpen(feedAd);
            }
        }
        try {
            VideoPlayer player = feedAdVideoView.player;
            // Icon and player volume are refreshed only while playing; errors here are ignored.
            if (player != null && player.mediaPlayer.isPlaying()) {
                feedAdVideoView.refreshVolumeIcon();
                feedAdVideoView.syncPlayerVolume();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void closeVideoVolume() {
        FeedAdVideoView feedAdVideoView = this.videoViews.get(adContainer);
        if (feedAdVideoView == null || !feedAdVideoView.getInUserController()) {
            return;
        }

        VolumeState state = feedAdVideoView.volumeState;
        // Only a state of 1 is switched to 0; any other value leaves the state and listener
        // untouched.
        if (state.state != 1) {
            return;
        }
        state.state = 0;
        ExperimentStore.getInstance().put("settings_volume_state", String.valueOf(state.state), 2);
        feedAdVideoView.volume = feedAdVideoView.volumeState.state;
        TapFeedAd.VideoAdListener listener = feedAdVideoView.videoAdListener;
        if (listener != null) {
            TapFeedAdImpl feedAd = feedAdVideoView.feedAd;
            if (feedAd != null) {
                listener.onVideoVolumeClose(feedAd);
            }
        }
        try {
            VideoPlayer player = feedAdVideoView.player;
            if (player != null && player.mediaPlayer.isPlaying()) {
                feedAdVideoView.refreshVolumeIcon();
                feedAdVideoView.syncPlayerVolume();
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public void sendWinNotification(Map<String, Object> priceMap) {
        // Win and loss differ only in the boolean passed with the notification; a null notifier
        // sends nothing.
        if (notifier != null) {
            ((FeedResourceImpl) notifier).sendNotification(AdType.NativeFeedAd, true, adInfo, priceMap);
        }
    }


    @Override
    public void sendLossNotification(Map<String, Object> notificationMap) {
        if (notifier != null) {
            ((FeedResourceImpl) notifier).sendNotification(AdType.NativeFeedAd, false, adInfo, notificationMap);
        }
    }

    @Override
    public AdClickPassiveListener getAdClickPassiveListener() {
        return passiveClickListener;
    }

    /**
     * 广告合规信息
     */
    @Override
    public ComplianceInfo getComplianceInfo() {
        // A fresh object on each call that reads adInfo when its getters run; the logo URL and app
        // name fall back to empty strings.
        return new ComplianceInfo() {
            @Override
            public String getAdLogIconUrl() {
                LogoInfo logoInfo = adInfo.logoInfo;
                if (null == logoInfo) {
                    return "";
                }

                ImageInfo imageInfo = logoInfo.logoImage;
                if (null == imageInfo) {
                    return "";
                }

                return imageInfo.imageUrl;
            }

            @Override
            public String getAppName() {
                MaterialInfo materialInfo = adInfo.materialInfo;
                if (materialInfo != null) {
                    return materialInfo.title;
                }
                return "";
            }

            @Override
            public String getAppVersion() {
                return adInfo.appInfo.appVersion;
            }

            @Override
            public String getDeveloperName() {
                return adInfo.appInfo.developerName;
            }

            @Override
            public String getFunctionDescUrl() {
                return adInfo.appInfo.descriptionUrl;
            }

            @Override
            public String getPermissionUrl() {
                return adInfo.appInfo.permissionUrl;
            }

            @Override
            public String getPrivacyUrl() {
                return adInfo.appInfo.privacyUrl;
            }
        };
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof TapFeedAdImpl)) {
            return false;
        }

        // Equality and the hash both depend only on adInfo.trackId, so two instances with the same
        // track id are equal.
        return ((TapFeedAdImpl) object).adInfo.trackId.equals(this.adInfo.trackId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.adInfo.trackId);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // Returns the ad info's own map.
        return adInfo.mediaExtraInfoMap;
    }

    /**
     * Marker types with no members; the code casts them to FeedResourceImpl or
     * FeedClickHandlerImpl before use.
     */
    public interface ResourceProvider {
    }

    public interface NotificationSender {
    }

    /**
     * 处理广告点击、下载、安装逻辑
     */
    public interface ClickHandler {
    }
}
