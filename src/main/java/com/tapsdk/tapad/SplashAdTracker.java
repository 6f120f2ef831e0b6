/*
 * Reports user actions on a splash ad: game-card clicks, shake clicks and skips. Each click method
 * sends an interaction event when trackBackData exists. It then fires click monitoring through the
 * ad's tracker object or else its click monitor URLs, routes the click through AdRouter with
 * adEventSender, and finally calls listener.onAdClick. trackSkip sends a skip event and a skip
 * action with view duration and remaining seconds, then stops and releases the countdown timer and
 * calls listener.onAdSkip. A null adInfo (or game) makes a method return before doing anything.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;

public final class SplashAdTracker {
    /**
     * Passed to AdRouter.routeClick for every click.
     */
    public final DownloadManager adEventSender;
    public final SplashCountdownTimer timer;
    public SplashAdCallback listener;
    public final long createTime;
    /**
     * Only read in this class. Any value above 0 replaces createTime as the start of the view
     * duration.
     */
    public long pausedAt = 0;

    public SplashAdTracker(SplashCountdownTimer timer, DownloadManager adEventSender) {
        this.timer = timer;
        this.adEventSender = adEventSender;
        // Captures the creation time, which trackSkip uses when pausedAt is 0.
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Ignored when adInfo or game is null. Click index 0 must stay the same in trackClick and
     * MonitorUrlBuilder.build.
     */
    public void trackGameCardClick(Activity activity, AdInfo adInfo, GameInfo game, String targetUrl) {
        if (adInfo == null || game == null) {
            return;
        }

        // Track game card click
        if (adInfo.trackBackData != null) {
            HashMap<String, Object> props = new HashMap<>();
            props.put("click_area", "game_info_card");
            props.put("click_type", targetUrl);
            props.put("game_title", game.title);
            // Interaction params from the ad are added last, so they overwrite any earlier keys
            // with the same name.
            props.putAll(AdEventParamsBuilder.interactionParams(adInfo));
            
            if (game.appId != null) {
                props.put("app_id", game.appId);
            }
            
            AnalyticsReporter.getInstance().trackInteraction(
                adInfo.trackBackData.requestId,
                adInfo.trackId,
                AdType.SplashAd,
                props
            );
        }

        // Trigger tracking
        if (adInfo.tapADTrackerObject != null) {
            // When a tracker object exists, the click monitor URLs are not sent from here.
            adInfo.tapADTrackerObject.trackClick(0);
        } else {
            MonitorReporter.send(MonitorUrlBuilder.build(0, adInfo.clickMonitorUrls), null, adInfo.getClickMonitorHeaderListWrapper());
        }

        // Handle click
        AdRouter.routeClick(activity, false, adInfo, adEventSender);

        // Notify callback
        if (listener != null) {
            // The listener is an optional public field, and each callback is skipped when it is
            // null.
            listener.onAdClick();
        }
    }

    /**
     * Shake clicks use index 2 in both calls, unlike the game card's 0.
     */
    public void trackShakeClick(Activity activity, AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }

        // Track shake click
        if (adInfo.trackBackData != null) {
            HashMap<String, Object> props = new HashMap<>();
            props.put("click_area", "shake_motion_view");
            props.put("click_type", "shake_motion_click");
            props.putAll(AdEventParamsBuilder.interactionParams(adInfo));

            AnalyticsReporter.getInstance().trackInteraction(
                adInfo.trackBackData.requestId,
                adInfo.trackId,
                AdType.SplashAd,
                props
            );
        }

        // Trigger tracking
        if (adInfo.tapADTrackerObject != null) {
            adInfo.tapADTrackerObject.trackClick(2);
        } else {
            MonitorReporter.send(MonitorUrlBuilder.build(2, adInfo.clickMonitorUrls), null, adInfo.getClickMonitorHeaderListWrapper());
        }

        // Handle click
        AdRouter.routeClick(activity, false, adInfo, adEventSender);

        // Notify callback
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void trackSkip(AdInfo adInfo, String splashType) {
        if (adInfo == null) {
            return;
        }

        // Track skip event
        if (adInfo.trackBackData != null) {
            long currentTime = System.currentTimeMillis();
            HashMap<String, Object> props = new HashMap<>();
            props.put("click_area", "button");
            props.put("click_type", "skip");
            props.put("skip_time", currentTime);

            props.put("splash_type", splashType);

            // Remaining seconds
            Integer remainingSeconds = null;
            if (timer != null) {
                try {
                    // Integer division truncates. For example, 2999 ms left gives 2 seconds.
                    remainingSeconds = (int) (timer.remainingMillis / 1000);
                    props.put("remaining_seconds", remainingSeconds);
                } catch (Exception e) {
                    // Skip if timer is invalid
                }
            }

            // The skip properties, including remaining_seconds when known, go out as a tracked
            // event under a fixed event name.
            HashMap abcMap = new TrackParamsBuilder()
                    .setPayload(adInfo.trackBackData.requestId)
                    .setTrackId(adInfo.trackId)
                    .setExtras(props)
                    .build();
            AnalyticsReporter.getInstance().trackEvent("d4e8e867", abcMap);

            HashMap<String, Object> extra = new HashMap<>();
            // Example: created at 1000 ms and skipped at 4500 ms gives 3500. If pausedAt is 3000,
            // it gives 1500. A start later than now is clamped to 0.
            extra.put("view_duration", Math.max(0, currentTime - (pausedAt > 0 ? pausedAt : createTime)));
            extra.put("splash_type", splashType);
            if (remainingSeconds != null) {
                extra.put("remaining_seconds", remainingSeconds);
            }

            AnalyticsReporter.getInstance().trackAction(
                    adInfo.trackBackData.requestId,
                    adInfo.trackId,
                    AdType.SplashAd,
                    "skip",
                    "user_initiated",
                    extra
            );
        }

        // Stop and release timer
        if (timer != null) {
            // The timer is stopped and released even when trackBackData is null and no events were
            // sent.
            timer.stop();
            timer.release();
        }

        // Notify callback
        if (listener != null) {
            listener.onAdSkip();
        }
    }

    public interface SplashAdCallback {
        void onAdSkip();
        void onAdClick();
    }
}
