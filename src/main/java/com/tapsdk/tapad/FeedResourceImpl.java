/*
 * Implements both feed-ad hooks: it provides the shared config and reports bid outcomes as
 * analytics actions.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What feed ads share from their loader: the SDK config, and the bid result notices, reported as
 * "bid_win" / "bid_loss" actions with the host's price parameters.
 */
public class FeedResourceImpl implements TapFeedAdImpl.ResourceProvider, TapFeedAdImpl.NotificationSender {
    public final TapAdConfig sdkConfig;

    public FeedResourceImpl(TapAdConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public void sendNotification(AdType adType, boolean win, AdInfo adInfo, Map<String, Object> params) {
        // A null request id is passed on when the ad has no track-back data.
        String requestId = adInfo.trackBackData == null ? null : adInfo.trackBackData.requestId;
        // Copies the caller's params, or starts empty when null, so the reporter never gets or
        // changes the caller's map.
        HashMap<String, Object> values = params == null ? new HashMap<>() : new HashMap<>(params);
        // Example: win true reports the action "bid_win"; win false reports "bid_loss".
        AnalyticsReporter.getInstance().trackAction(requestId, adInfo.trackId, adType, win ? "bid_win" : "bid_loss", null, values);
    }
}
