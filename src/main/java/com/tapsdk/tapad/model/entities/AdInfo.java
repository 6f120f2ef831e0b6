package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.tapsdk.tapad.RewardConfig;
import com.tapsdk.tapad.TapADTrackerObject;

import java.io.Serializable;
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
    public String trackId = "";
    public TrackBackData trackBackData;
    public transient TapADTrackerObject tapADTrackerObject;
    public InteractionInfo btnInteractionInfo = new InteractionInfo();
    public InteractionInfo viewInteractionInfo = new InteractionInfo();
    public List<String> clickMonitorUrls = new ArrayList<>();
    public List<String> viewMonitorUrls = new ArrayList<>();
    public List<DynamicHeader> clickMonitorHeaders = new ArrayList<>();
    public List<DynamicHeader> viewMonitorHeaders = new ArrayList<>();
    public MaterialInfo materialInfo;
    public AppInfo appInfo;
    public LogoInfo logoInfo;
    public long bidPrice;
    /** Seconds since the epoch. */
    public long expireTime;
    public HashMap<String, Object> mediaExtraInfoMap = new HashMap<>();
    public int defaultOpenWebMode;
    public String expressFeedAdStyle = "";
    public RenderStyles renderStyles;
    public String btnName;
    public List<TagDetail> highlightTags = new ArrayList<>();
    public RewardConfig rewardPopupObject;
    public int incentiveTime;
    private transient boolean overlayShown;

    public AdInfo() {
    }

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
        dest.writeSerializable(this);
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel source) {
            return (AdInfo) source.readSerializable();
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
