/*
 * Supplies the User-Agent for web requests. initUserAgent captures the WebView or system UA once
 * and trims it to its standard browser part. getUserAgent appends an SDK suffix depending on an
 * experiment flag and a static host whitelist. init fills that whitelist on a background task and
 * stores the application context that the WebView path of initUserAgent needs, so init has to run
 * first for that path.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.tapsdk.tapad.log.TapADLogger;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * User-Agent 管理器（单例模式）
 */
public final class WebUserAgentProvider {

    /**
     * Starts empty and is only filled by initUserAgent; getUserAgent reads it as is.
     */
    public volatile String userAgent;
    public WeakReference<Context> contextRef;
    public final static List<String> whiteList = Collections.synchronizedList(new ArrayList<String>());
    public static final String[] defaultWhiteList = ApiConstants.WHITE_LIST_HOSTS.clone();

    public WebUserAgentProvider() {
        userAgent = "";
        contextRef = null;
    }

    /**
     * 根据 URL 匹配获取对应的 UA，并在需要时拼接后缀
     *
     * @param url 要匹配的URL
     * @return UA字符串（接入层开启且未命中白名单时不含后缀）
     */
    public String getUserAgent(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Here the flag defaults to -1, so with no experiment value every URL gets the suffix;
        // initUserAgent reads the same flag with default 1.
        boolean enableSuffix = (Integer) ExperimentConfig
                .getExperimentValue("browser_ua_enable", Integer.class, -1) == 1;

        if (enableSuffix) {
            // 接入层开关开启：未命中白名单时返回原 UA，命中后拼接后缀
            if (!isWhitelisted(url) || TextUtils.isEmpty(userAgent)) {
                return TextUtils.isEmpty(userAgent) ? "" : userAgent;
            }
            return userAgent + " TapADNSdk/4.2.4.3";
        } else {
            // 接入层开关关闭：所有 URL 都拼接后缀
            return userAgent + " TapADNSdk/4.2.4.3";
        }
    }

    public static boolean isWhitelisted(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Matching is substring containment anywhere in the URL, not a host comparison, so an
        // entry found in a path or query also matches.
        for (int i = 0; i < whiteList.size(); i++) {
            if (url.contains(whiteList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 异步加载白名单
     */
    public void init(final Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        // The Promise result is not read; init only starts the refill.
        TaskRunner.Task<Boolean> task = new TaskRunner.Task<>(() -> refillWhiteList(context));
        Promise promise = new Promise();
        task.execute(TaskRunner.BACKGROUND_EXECUTOR, promise);
    }

    private Boolean refillWhiteList(@SuppressWarnings("unused") Context context) {
        boolean success = true;
        String url;
        try {
            // If copying the defaults throws, the list falls back to only the host of MAIN_API_URL
            // and false is returned.
            whiteList.clear();
            for (String defaultUrl : defaultWhiteList) {
                if (!TextUtils.isEmpty(defaultUrl)) {
                    whiteList.add(defaultUrl);
                }
            }
        } catch (Exception ex) {
            success = false;
            try {
                URI uri;
                uri = new URI(ApiConstants.MAIN_API_URL);
                url = uri.getHost();
                whiteList.add(url);
                TapADLogger.e("load localWhiteList err, wl add main api only");
            } catch (Exception ignore) {
            }
        }
        return success;
    }

    /**
     * 初始化系统的 UserAgent
     */
    public void initUserAgent() {
        // Runs only while the UA is null or empty, so a captured UA is never replaced.
        if (userAgent == null || userAgent.length() <= 0) {
            try {
                boolean enableWebViewFallback = (Integer) ExperimentConfig
                        .getExperimentValue("browser_ua_enable", Integer.class, 1) == 1;

                if (enableWebViewFallback) {
                    if (contextRef != null && contextRef.get() != null) {
                        userAgent = WebSettings.getDefaultUserAgent(contextRef.get());
                    }
                } else {
                    userAgent = System.getProperty("http.agent");
                }
            } catch (Throwable t) {
                userAgent = System.getProperty("http.agent");
            }

            if (userAgent == null) {
                userAgent = "";
            }
            Pattern pattern = Pattern.compile(
                    "^Mozilla/([0-9.]+) \\(([^;]+; )+[^)]+\\) AppleWebKit/([0-9.]+) \\(KHTML, like Gecko\\) (Version/([0-9.]+) )?(Chrome|Safari|Firefox|Edge)/([0-9.]+)( Mobile Safari/([0-9.]+))?"
            );
            Matcher matcher = pattern.matcher(userAgent);

            // The loop keeps the last matching substring, dropping any tokens before or after it;
            // if nothing matches, the raw UA is kept.
            while (matcher.find()) {
                userAgent = matcher.group();
            }
        }
    }

    public abstract static class InstanceHolder {
        public static final WebUserAgentProvider instance = new WebUserAgentProvider();
    }
}
