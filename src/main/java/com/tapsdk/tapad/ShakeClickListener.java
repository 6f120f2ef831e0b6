/*
 * Turns a triggered splash shake into a click. It ends the shake by clearing the helper's active
 * flag and stopping the detector, then reports the interaction to analytics when the ad has
 * track-back data. Click monitoring goes through the ad's tracker object or its monitor URLs, and
 * the click is finally routed from the splash presenter. The helper's foreground flag adds
 * background markers to both reports.
 */
package com.tapsdk.tapad;

import android.app.Activity;

import com.tapsdk.tapad.TapADTrackerObject;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShakeClickListener implements ShakeCallback {
  public final SplashShakeHelper owner;
  public final AdInfo adInfo;

  public ShakeClickListener(SplashShakeHelper owner, AdInfo adInfo) {
    this.owner = owner;
    this.adInfo = adInfo;
  }

  @Override
  public void onShakeStart() {
    SplashShakeHelper.Listener listener = owner.listener;
  }

  @Override
  public void onShakeTriggered(int triggerType) {
    SplashShakeHelper owner = this.owner;
    AdInfo info = adInfo;
    owner.shakeActive.set(false);
    owner.shakeActive.set(false);
    // The detector is stopped before it is released; with no detector the rest still runs.
    ShakeDetector detector = owner.shakeDetector;
    if (detector != null) {
      detector.stop();
      detector.release();
    }
    // With no ad info the shake is only ended; nothing is reported or routed.
    if (info != null) {
      // 摇一摇点击上报
      if (info.trackBackData != null) {
        HashMap trackParams = new HashMap<>();
        trackParams.put("click_area", "shake_area");
        trackParams.put("click_type", "shake_trigger");
        trackParams.putAll(AdEventParamsBuilder.interactionParams(info));
        trackParams.put("trigger_type", triggerType);
        if (!owner.inForeground.get()) {
          trackParams.put("is_in_background", Boolean.TRUE);
        }
        AnalyticsReporter.getInstance()
            .trackInteraction(info.trackBackData.requestId, info.trackId, AdType.SplashAd, trackParams);
      }
      // 点击监测
      HashMap monitorParams = new HashMap<>();
      if (!owner.inForeground.get()) {
        monitorParams.put("is_in_back_trigger", "1");
      }
      TapADTrackerObject trackerObject = info.tapADTrackerObject;
      // The tracker object takes precedence; monitorParams, including the background marker, reach
      // only the URL-based path.
      if (trackerObject != null) {
        trackerObject.trackClick(triggerType);
      } else {
        ArrayList monitorUrls = MonitorUrlBuilder.build(triggerType, info.clickMonitorUrls);
        List<DynamicHeader> clickMonitorHeaders = info.getClickMonitorHeaderListWrapper();
        MonitorReporter.send(monitorUrls, monitorParams, clickMonitorHeaders);
      }
      SplashShakeHelper.Listener listener = owner.listener;
      if (listener != null) {
        // The listener is cast to SplashShakeCallback. Routing needs an activity found from the
        // presenter's context and a click handler; without either, the click is reported but not
        // routed.
        SplashShakeCallback callback = (SplashShakeCallback) listener;
        Activity activity = ActivityUtils.findActivity(callback.presenter.context);
        if (activity != null) {
          SplashAdPresenter presenter = callback.presenter;
          DownloadManager clickHandler = presenter.clickHandler;
          if (clickHandler != null) {
            AdRouter.routeClick(activity, false, presenter.clickInfo, clickHandler);
          }
        }
      }
    }
  }
}
