/*
 * Exposes native methods to a WebView's JavaScript through @JavascriptInterface: MRAID calls, exit
 * API calls, game-state signals and toasts for an ad shown in an Activity. These methods run on
 * the WebView's bridge thread, so anything that touches the Activity, starts an Intent or
 * evaluates script is posted with runOnUiThread. When eventTracker is set, each API call is first
 * reported to AnalyticsReporter with the tracker's request, track and ad type ids. Reporting
 * errors are logged and swallowed so the action itself still happens. gameListener receives game
 * events from both the H5 and super-HTML method families.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tapsdk.tapad.log.TapADLogger;

import java.util.regex.Pattern;

/**
 * MRAID Native Interface - 原生层桥接实现
 * 提供JavaScript到Android原生的桥接调用
 */
public final class MraidInterface {

    /**
     * Accepts only dotted JavaScript identifiers: "cb" and "window.exit_cb" match, while "cb()" or
     * "a..b" do not. This keeps anything but a property path out of the script built in
     * googleExitApiSetExitCallback.
     */
    private static final Pattern JS_CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    /**
     * Host Activity: every Intent launch and toast goes through it, and close, unload and exit
     * finish it.
     */
    public final Activity activity;
    public final WebView webView;
    /**
     * Optional; when null, all analytics reporting is skipped but the native actions still run.
     */
    public H5MraidEventTracker eventTracker;
    /**
     * Optional receiver for game events; when null, those events only show a toast.
     */
    public GameEventListener gameListener;

    public MraidInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // ==================== MRAID 2.0 Standard APIs ====================

    @JavascriptInterface
    public void open(final String url) {
        // 埋点：MRAID API调用
        if (eventTracker != null) {
            // Reporting must not block the action: an exception while building or sending the
            // event is logged, and the browser launch below still runs.
            try {
                java.util.HashMap<String, Object> params = new java.util.HashMap<>();
                params.put("request_id", eventTracker.requestId);
                params.put("track_id", eventTracker.trackId);
                params.put("ad_type", eventTracker.adType);
                params.put("api_method", "open");
                params.put("open_url", url);
                // All MRAID API calls share this event id and are told apart by the api_method
                // parameter.
                AnalyticsReporter.getInstance().trackEvent("f5bd3c3e", params);
            } catch (Exception e) {
                TapADLogger.e("H5MraidEventTracker: Error tracking mraid_api_call", e);
            }
        }
        
        // Starting an Activity has to happen on the UI thread, so the launch is posted there and
        // this method returns to JavaScript before the browser starts.
        activity.runOnUiThread(() -> launchUrlViewer(url));
    }

    @JavascriptInterface
    public void close() {
        // 埋点：MRAID API调用
        if (eventTracker != null) {
            try {
                java.util.HashMap<String, Object> params = new java.util.HashMap<>();
                params.put("request_id", eventTracker.requestId);
                params.put("track_id", eventTracker.trackId);
                params.put("ad_type", eventTracker.adType);
                params.put("api_method", "close");
                AnalyticsReporter.getInstance().trackEvent("f5bd3c3e", params);
            } catch (Exception e) {
                TapADLogger.e("H5MraidEventTracker: Error tracking mraid_api_call", e);
            }
        }
        
        // close and unload differ only in the api_method value reported; both end in
        // activity.finish on the UI thread.
        activity.runOnUiThread(() -> closeActivity());
    }

    @JavascriptInterface
    public void expand(final String url) {
        // 埋点：MRAID API调用
        if (eventTracker != null) {
            try {
                java.util.HashMap<String, Object> params = new java.util.HashMap<>();
                params.put("request_id", eventTracker.requestId);
                params.put("track_id", eventTracker.trackId);
                params.put("ad_type", eventTracker.adType);
                params.put("api_method", "expand");
                // expand_url is added only when present, whereas open_url and video_url are put
                // even when null.
                if (url != null) {
                    params.put("expand_url", url);
                }
                AnalyticsReporter.getInstance().trackEvent("f5bd3c3e", params);
            } catch (Exception e) {
                TapADLogger.e("H5MraidEventTracker: Error tracking mraid_api_call", e);
            }
        }
        
        // expand without a URL is reported but otherwise does nothing. With a URL it reuses open,
        // which reports a second event with api_method open before launching.
        if (url != null && !url.isEmpty()) {
            open(url);
        }
    }

    /**
     * Reports the full screen size in pixels as the expanded size, for example
     * {"width":1080,"height":2340,"useCustomClose":false,"isModal":true}. The JSON is built by
     * string concatenation, so the script must parse it.
     */
    @JavascriptInterface
    public String getExpandProperties() {
        // 返回展开属性（屏幕尺寸）
        return "{\"width\":" + activity.getResources().getDisplayMetrics().widthPixels + 
               ",\"height\":" + activity.getResources().getDisplayMetrics().heightPixels + 
               ",\"useCustomClose\":false,\"isModal\":true}";
    }

    @JavascriptInterface
    public String getEnvironmentDetails() {
        // 返回环境信息
        return "{\"version\":\"3.0\",\"sdk\":\"PlayableDemo\",\"sdkVersion\":\"1.0\"}";
    }

    @JavascriptInterface
    public String getLocation() {
        // 不提供位置信息
        return "-1";
    }

    @JavascriptInterface
    public void onMraidReady() {
    }

    @JavascriptInterface
    public double getCurrentAudioVolume() {
        // 固定返回全音量
        return 1.0d;
    }

    @JavascriptInterface
    public void playVideo(final String url) {
        // 埋点：MRAID API调用
        if (eventTracker != null) {
            try {
                java.util.HashMap<String, Object> params = new java.util.HashMap<>();
                params.put("request_id", eventTracker.requestId);
                params.put("track_id", eventTracker.trackId);
                params.put("ad_type", eventTracker.adType);
                params.put("api_method", "playVideo");
                params.put("video_url", url);
                AnalyticsReporter.getInstance().trackEvent("f5bd3c3e", params);
            } catch (Exception e) {
                TapADLogger.e("H5MraidEventTracker: Error tracking mraid_api_call", e);
            }
        }
        
        // Posted to the UI thread because launchVideoPlayer starts an Activity and shows a toast
        // on failure.
        activity.runOnUiThread(() -> launchVideoPlayer(url));
    }

    @JavascriptInterface
    public void storePicture(final String url) {
        activity.runOnUiThread(() -> {
        });
    }

    @JavascriptInterface
    public void unload() {
        // 埋点：MRAID API调用
        if (eventTracker != null) {
            try {
                java.util.HashMap<String, Object> params = new java.util.HashMap<>();
                params.put("request_id", eventTracker.requestId);
                params.put("track_id", eventTracker.trackId);
                params.put("ad_type", eventTracker.adType);
                params.put("api_method", "unload");
                AnalyticsReporter.getInstance().trackEvent("f5bd3c3e", params);
            } catch (Exception e) {
                TapADLogger.e("H5MraidEventTracker: Error tracking mraid_api_call", e);
            }
        }
        
        activity.runOnUiThread(() -> finishActivity());
    }

    @JavascriptInterface
    public void setExpandProperties(String properties) {
    }

    // ==================== MRAID 3.0 Events ====================

    @JavascriptInterface
    public void onExposureChange(float percentage) {
        // 埋点：广告曝光变化
        if (eventTracker != null) {
            try {
                // The old value is read before it is overwritten, so each event carries both the
                // previous and the new exposure. The first call reports whatever initial value the
                // tracker holds.
                float previousPercentage = eventTracker.lastExposurePercentage;
                eventTracker.lastExposurePercentage = percentage;
                
                java.util.HashMap<String, Object> params = new java.util.HashMap<>();
                params.put("request_id", eventTracker.requestId);
                params.put("track_id", eventTracker.trackId);
                params.put("ad_type", eventTracker.adType);
                params.put("exposed_percentage", (double) percentage);
                params.put("previous_percentage", (double) previousPercentage);
                // Exposure changes go under their own event id, with both percentages sent as
                // doubles.
                AnalyticsReporter.getInstance().trackEvent("a152f840", params);
            } catch (Exception e) {
                TapADLogger.e("H5MraidEventTracker: Error tracking mraid_exposure_change", e);
            }
        }
    }

    @JavascriptInterface
    public void onAudioVolumeChange(float percentage) {
        // 埋点：音频音量变化
        if (eventTracker != null) {
            try {
                // Same before-and-after pattern as exposure, kept in lastVolumePercentage.
                float previousVolume = eventTracker.lastVolumePercentage;
                eventTracker.lastVolumePercentage = percentage;
                
                java.util.HashMap<String, Object> params = new java.util.HashMap<>();
                params.put("request_id", eventTracker.requestId);
                params.put("track_id", eventTracker.trackId);
                params.put("ad_type", eventTracker.adType);
                params.put("volume_percentage", (double) percentage);
                params.put("previous_volume", (double) previousVolume);
                AnalyticsReporter.getInstance().trackEvent("d86e024e", params);
            } catch (Exception e) {
                TapADLogger.e("H5MraidEventTracker: Error tracking mraid_audio_volume_change", e);
            }
        }
    }

    // ==================== Google Exit API Extension ====================

    @JavascriptInterface
    public String googleExitApiGetExitUrl() {
        // Built only from AdApiUrls constants, with no input from the page.
        return AdApiUrls.BASE_URL + AdApiUrls.EXIT_URL_PATH;
    }

    /**
     * A fixed JSON string whose allowed schemes match the check in googleExitApiValidateExit.
     */
    @JavascriptInterface
    public String googleExitApiGetExitPolicy() {
        // 返回Google Exit API的退出策略
        return "{\"allowedSchemes\":[\"http\",\"https\"],\"requiresUserGesture\":true,\"trackingEnabled\":true,\"maxRedirects\":3}";
    }

    @JavascriptInterface
    public void googleExitApiExit(String exitUrl, String reason) {
        // Tracking needs a non-null reason, but the exit runs either way, with reason and exitUrl
        // passed on even if null.
        if (eventTracker != null && reason != null) {
            try {
                eventTracker.trackGoogleExit(reason, exitUrl);
            } catch (Exception e) {
                TapADLogger.e("MRAIDInterface: Error tracking Google Exit API", e);
            }
        }
        // The arguments are swapped to match handleGoogleExit's order, which is reason first, then
        // URL.
        activity.runOnUiThread(() -> handleGoogleExit(reason, exitUrl));
    }

    @JavascriptInterface
    public void googleExitApiTrackExit(String clickThruUrl, String supportingData) {
        try {
            long timestamp = System.currentTimeMillis();
        } catch (Exception e) {
            TapADLogger.e("MRAIDInterface: Error tracking exit: " + e.getMessage(), e);
        }
    }

    @JavascriptInterface
    public boolean googleExitApiValidateExit(String url) {
        // 仅允许 http / https 的退出URL
        try {
            if (url == null || url.isEmpty()) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            return "http".equals(scheme) || "https".equals(scheme);
        } catch (Exception e) {
            TapADLogger.e("MRAIDInterface: Error validating exit URL: " + e.getMessage(), e);
            return false;
        }
    }

    @JavascriptInterface
    public void googleExitApiSetExitCallback(String callbackName) {
        // Null, empty or non-matching names are ignored, and nothing is returned to the script.
        if (callbackName != null && !callbackName.isEmpty()
                && JS_CALLBACK_NAME.matcher(callbackName).matches()) {
            // WebView 只能在 UI 线程调用
            activity.runOnUiThread(() ->
                webView.evaluateJavascript("if(typeof " + callbackName + " === 'function') { " + callbackName + "({status: 'callback_set'}); }", null));
        }
    }

    @JavascriptInterface
    public void googleExitApiReportExit(String reason) {
    }

    // ==================== H5-Native 同步 APIs ====================

    @JavascriptInterface
    public void onGameEnd() {
        // Every H5 game event shows a toast even when gameListener is null. Only onGameEnd,
        // onGameReady, onRenderFail and onInstall are forwarded to it.
        showToast("🎮 监听到游戏结束调用");
        if (gameListener != null) {
            gameListener.onGameEnd();
        }
    }

    @JavascriptInterface
    public void onGameReady() {
        showToast("🎯 监听到游戏准备就绪调用");
        if (gameListener != null) {
            gameListener.onGameReady();
        }
    }

    @JavascriptInterface
    public void onGameClose() {
        showToast("🚪 监听到游戏关闭调用");
    }

    @JavascriptInterface
    public void onRenderFail() {
        showToast("❌ 监听到渲染失败调用");
        if (gameListener != null) {
            gameListener.onRenderFail();
        }
    }

    @JavascriptInterface
    public void onGameRetry() {
        showToast("🔄 监听到游戏重试调用");
    }

    @JavascriptInterface
    public void onInstall() {
        showToast("📱 监听到安装游戏调用");
        if (gameListener != null) {
            gameListener.onInstall();
        }
    }

    // ==================== Super-HTML 事件 APIs ====================

    @JavascriptInterface
    public void superHtmlGameReady() {
        // Super-HTML events map onto the same listener methods as the H5 family: ready to
        // onGameReady, download to onInstall, end to onGameEnd.
        showToast("游戏准备就绪");
        if (gameListener != null) {
            gameListener.onGameReady();
        }
    }

    @JavascriptInterface
    public void superHtmlDownload() {
        showToast("游戏下载");
        if (gameListener != null) {
            gameListener.onInstall();
        }
    }

    @JavascriptInterface
    public void superHtmlGameEnd() {
        showToast("游戏结束");
        if (gameListener != null) {
            gameListener.onGameEnd();
        }
    }

    // ==================== H5-Native 同步 APIs ====================

    @JavascriptInterface
    public void showToast(String message) {
        // 显示Toast消息
        activity.runOnUiThread(() -> 
            android.widget.Toast.makeText(activity, message, 
                android.widget.Toast.LENGTH_SHORT).show()
        );
    }

    // ==================== Private Helper Methods ====================

    private void launchUrlViewer(String url) {
        // 在浏览器中打开URL
        try {
            // CATEGORY_BROWSABLE, with component and selector cleared, keeps the Intent implicit,
            // so it resolves only to activities that accept browsable VIEW links for this URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including no app able to handle the URI, is logged and shown as a
            // toast; the script is not told.
            TapADLogger.e("MRAIDInterface: Error opening URL: " + url, e);
            // 显示错误消息
            android.widget.Toast.makeText(activity, "无法打开链接", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    private void launchVideoPlayer(String videoUrl) {
        // 使用系统播放器播放视频
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(videoUrl), "video/*");
            activity.startActivity(intent);
        } catch (Exception e) {
            TapADLogger.e("MRAIDInterface: Error playing video: " + videoUrl, e);
            // 显示错误消息
            android.widget.Toast.makeText(activity, "无法播放视频", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * closeActivity and finishActivity behave the same; both only call finish.
     */
    private void closeActivity() {
        activity.finish();
    }

    private void finishActivity() {
        activity.finish();
    }

    /**
     * Runs on the UI thread when posted from googleExitApiExit. The exit URL is opened only if it
     * passes googleExitApiValidateExit, and the Activity finishes whether or not a URL was opened.
     * If startActivity throws, finish is skipped and a toast is shown instead.
     */
    public void handleGoogleExit(String reason, String exitUrl) {
        // 处理Google Exit API的退出逻辑
        try {
            // 报告退出原因
            googleExitApiReportExit(reason);

            // 如果有退出URL，跳转到该URL
            if (exitUrl != null && !exitUrl.isEmpty() && googleExitApiValidateExit(exitUrl)) {
                // Same implicit browsable Intent as in launchUrlViewer.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(exitUrl));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            }

            // 关闭当前Activity
            finishActivity();
        } catch (Exception e) {
            TapADLogger.e("MRAIDInterface: Google Exit API error: " + e.getMessage(), e);
            android.widget.Toast.makeText(activity, "退出失败", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
