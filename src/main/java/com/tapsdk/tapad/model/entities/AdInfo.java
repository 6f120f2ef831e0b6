/*
 * from builds one ad's display data from a bid response's AdObject, copying its fields into nested
 * objects and recording the pair with ViewTracker. To cross components, the whole object goes into
 * a Parcel through Java serialization. Every non-transient field must therefore be serializable,
 * and each read produces a new instance. equals and hashCode compare only trackId, so a copy read
 * from a Parcel equals its source.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.tapsdk.tapad.NotificationConfig;
import com.tapsdk.tapad.RewardConfig;
import com.tapsdk.tapad.TapADTrackerObject;
import com.tapsdk.tapad.ViewTracker;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad as the SDK shows it. It travels in Intents and fragment arguments as a Parcelable; the
 * nested data is carried as one serialized value, and the tracker object, which lives only in this
 * process, is left out.
 */
public class AdInfo implements Parcelable, Serializable {
    /**
     * This starts non-null because equals and hashCode call methods on it.
     */
    public String trackId = "";
    public TrackBackData trackBackData;
    /**
     * Being transient, it is null after a Parcel round trip until it is set again.
     */
    public transient TapADTrackerObject tapADTrackerObject;
    /**
     * Both interaction infos start non-null, so readers such as the shake check can use them even
     * on an AdInfo made with the plain constructor.
     */
    public InteractionInfo btnInteractionInfo = new InteractionInfo();
    public InteractionInfo viewInteractionInfo = new InteractionInfo();
    public List<String> clickMonitorUrls = new ArrayList<>();
    public List<String> viewMonitorUrls = new ArrayList<>();
    public List<DynamicHeader> clickMonitorHeaders = new ArrayList<>();
    public List<DynamicHeader> viewMonitorHeaders = new ArrayList<>();
    /**
     * Unlike the lists, this stays null unless it is set, so readers check it first.
     */
    public MaterialInfo materialInfo;
    public AppInfo appInfo;
    public LogoInfo logoInfo = new LogoInfo();
    public long bidPrice;
    /** Seconds since the epoch. */
    public long expireTime;
    /**
     * The values are serialized too, so each one must be serializable or writing the Parcel fails.
     */
    public HashMap<String, Object> mediaExtraInfoMap = new HashMap<>();
    public int defaultOpenWebMode;
    public String expressFeedAdStyle = "";
    public RenderStyles renderStyles;
    public String btnName;
    public List<TagDetail> highlightTags = new ArrayList<>();
    public RewardConfig rewardPopupObject;
    public int incentiveTime;
    /**
     * Being transient, it resets to false in a copy read from a Parcel.
     */
    private transient boolean overlayShown;

    public AdInfo() {
    }

    /**
     * The ad of a bid response as the SDK shows it, with its tracker object. The pair is recorded
     * in ViewTracker.adObjectRefs, where the feed ad finds the response's AdObject again.
     */
    public static AdInfo from(TapAdResp.AdObject ad, TrackBackData trackBackData) {
        AdInfo info = new AdInfo();
        info.trackId = ad.getTrackId();
        info.trackBackData = trackBackData;
        // The view and button interactions take the same type; triggerStyle and the enabled
        // switches go to the button only.
        info.btnInteractionInfo.interactionType = ad.getInteractionType();
        info.viewInteractionInfo.interactionType = ad.getInteractionType();
        info.btnName = ad.getBtnName();
        info.materialInfo = new MaterialInfo();
        info.materialInfo.title = ad.getTitle();
        info.materialInfo.description = ad.getDescription();
        for (String url : ad.getImageUrlsList()) {
            info.materialInfo.imageInfoList.add(new ImageInfo(url));
        }
        info.materialInfo.imageMode = ad.getImageMode();
        info.materialInfo.videoUrl = ad.getVideoUrl();
        info.appInfo = new AppInfo();
        info.appInfo.packageName = ad.getPackageName();
        info.appInfo.appName = ad.getAppName();
        // The icon ImageInfo is always created here, whatever URL the response carries.
        info.appInfo.iconInfo = new ImageInfo(ad.getIconUrl());
        info.appInfo.downloadUrl = ad.getDownloadUrl();
        info.appInfo.apkSize = ad.getApkSize();
        info.appInfo.appVersion = ad.getAppVersion();
        info.appInfo.developerName = ad.getDeveloperName();
        info.appInfo.score = ad.getScore();
        info.appInfo.apkSizeText = ad.getApkSizeText();
        info.appInfo.privacyUrl = ad.getPrivacyUrl();
        info.appInfo.permissionUrl = ad.getPermissionUrl();
        info.appInfo.descriptionUrl = ad.getDescriptionUrl();
        info.incentiveTime = ad.getIncentiveTime();
        info.btnInteractionInfo.triggerStyle = ad.getTriggerStyle();
        info.btnInteractionInfo.enabledSwitches.addAll(ad.getEnabledSwitchesList());
        // Each highlight string becomes a TagDetail unchanged; blank ones are left for the tag
        // view to skip.
        for (String text : ad.getHighlightTagsList()) {
            TagDetail tag = new TagDetail();
            tag.text = text;
            info.highlightTags.add(tag);
        }
        info.logoInfo.logoType = ad.getLogo().getLogoType();
        info.logoInfo.logoImage = new ImageInfo(ad.getLogo().getLogoImageUrl());
        info.logoInfo.logoText = ad.getLogo().getLogoText();
        // Without a popup in the response, rewardPopupObject stays null.
        if (ad.hasRewardPopup()) {
            info.rewardPopupObject = rewardConfig(ad.getRewardPopup());
        }
        info.clickMonitorUrls.addAll(ad.getClickMonitorUrlsList());
        info.viewMonitorUrls.addAll(ad.getViewMonitorUrlsList());
        info.bidPrice = ad.getBidPrice();
        info.expireTime = ad.getExpireTime();
        // The tracker object is created last, once every field it might read is set.
        info.tapADTrackerObject = new TapADTrackerObject(info);
        // Both sides are weak references, so this record keeps neither the ad nor the response
        // object alive.
        ViewTracker.adObjectRefs.put(new WeakReference<>(info), new WeakReference<>(ad));
        return info;
    }

    private static RewardConfig rewardConfig(TapAdResp.RewardPopup popup) {
        RewardConfig config = new RewardConfig();
        config.style = popup.getStyle();
        config.bgMotionUrl = popup.getBgMotionUrl();
        config.handMotionUrl = popup.getHandMotionUrl();
        config.closeMode = popup.getCloseMode();
        config.closeDelaySeconds = popup.getCloseDelaySeconds();
        config.giveUpSeconds = popup.getGiveUpSeconds();
        config.browseSeconds = popup.getBrowseSeconds();
        config.turntableSeconds = popup.getTurntableSeconds();
        config.rotateDuration = popup.getRotateDuration();
        config.dismissDelay = popup.getDismissDelay();
        config.offsetSeconds = popup.getOffsetSeconds();
        config.downloadSeconds = popup.getDownloadSeconds();
        config.closePosition = popup.getClosePosition();
        config.closeMargin = popup.getCloseMargin();
        // notification stays null unless the popup carries one.
        if (popup.hasNotification()) {
            TapAdResp.PopupNotification served = popup.getNotification();
            config.notification = new NotificationConfig();
            config.notification.showDelay = served.getShowDelay();
            config.notification.slideDuration = served.getSlideDuration();
            config.notification.vibrate = served.getVibrate();
            config.notification.vibrateDuration = served.getVibrateDuration();
            config.notification.hideDelay = served.getHideDelay();
        }
        return config;
    }

    /**
     * This returns the live list, so changes made through it change this ad.
     */
    public List<DynamicHeader> getClickMonitorHeaderListWrapper() {
        return clickMonitorHeaders;
    }

    public List<DynamicHeader> getViewMonitorHeaderListWrapper() {
        return viewMonitorHeaders;
    }

    public int getDefaultOpenWebMode() {
        return defaultOpenWebMode;
    }

    public String getExpressFeedAdStyle() {
        return expressFeedAdStyle;
    }

    public boolean isOverlayShown() {
        return overlayShown;
    }

    public void setOverlayShown(boolean shown) {
        this.overlayShown = shown;
    }

    public RewardConfig getRewardPopupObject() {
        return rewardPopupObject;
    }

    public Map<String, Object> getMediaExtraInfoMap() {
        return mediaExtraInfoMap;
    }

    @Override
    public boolean equals(Object other) {
        // Two ads with the same trackId are equal, whatever their other fields hold.
        return other instanceof AdInfo && trackId.equals(((AdInfo) other).trackId);
    }

    @Override
    public int hashCode() {
        return trackId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Transient fields are skipped when the whole object is serialized.
        dest.writeSerializable(this);
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel source) {
            // The read returns a new instance, equal to the written one by trackId.
            return (AdInfo) source.readSerializable();
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
