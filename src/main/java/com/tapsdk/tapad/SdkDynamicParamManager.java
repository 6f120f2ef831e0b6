/*
 * Keeps a process-wide map of string parameters with a version number. init loads it from
 * SharedPreferences, and applyParams merges newer versions into it. Memory is updated under the
 * params lock before each write-back, so the stored file mirrors the map. Until init has run,
 * applyParams changes memory only.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.SharedPreferences;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.TapAdResp;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 动态参数管理器
 *
 * 动态参数说明：
 * <p>
 * 动态参数由 sdkParam 直接提供，
 * 统一存储在内存中，并以 SP 作为持久化存储。
 * <p>
 * 生命周期：
 * 1. 初始化时从本地 SP 加载上次持久化的参数
 * 2. 收到更高版本的 sdkParam 后，合并最新的动态参数并写入 SP
 */
public final class SdkDynamicParamManager {

    private static final String PREFIX_PARAM = "param_";
    private static final String KEY_PARAM_VERSION = "sdk_param_version";
    /**
     * applyParams only ever raises this; 0 means nothing has been received or restored.
     */
    public volatile long version = 0L;
    public SharedPreferences prefs;
    public static volatile SdkDynamicParamManager INSTANCE;

    public final HashMap<String, String> params = new HashMap<>();

    /**
     * Double-checked locking; the volatile INSTANCE makes the fully built object visible to other
     * threads.
     */
    public static SdkDynamicParamManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SdkDynamicParamManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SdkDynamicParamManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化，从 SP 加载持久化的动态参数
     */
    public void init(Context context) {
        if (context == null) return;
        try {
            prefs = context.getApplicationContext().getSharedPreferences(
                    "tapad_sdk_dynamic_params", Context.MODE_PRIVATE);

            // restore replaces the in-memory map, so parameters applied before init are dropped.
            restore();
        } catch (Throwable e) {
            TapADLogger.e("SdkDynamicParamManager: init error: " + e.getMessage());
        }
    }

    /**
     * 应用 fetchAd 响应中的 param 参数
     * 仅在 t（版本号）大于当前版本时才进行更新
     *
     * @param sdkParam sdkParam
     */
    public void applyParams(TapAdResp.SdkParam sdkParam) {
        if (sdkParam == null) return;
        long newVer = sdkParam.getVersion();
        // Version 0 is treated as no update at all, even when parameters are present.
        if (newVer == 0) return;

        Map<String, String> newParams = sdkParam.getParamsMap();
        if (newParams != null && !newParams.isEmpty()) {
            synchronized (params) {
                // Merging only adds or overwrites keys, so a key missing from a newer sdkParam
                // keeps its old value. Example: version 5 with {a=1} plus a version 7 update {b=2}
                // gives {a=1, b=2} at version 7, and a later version 6 is ignored.
                if (newVer > version) {
                    // 合并最新的参数
                    params.putAll(newParams);
                    version = newVer;
                    persist();
                }
            }
        } else {
            // 参数为空时仅更新版本号
            synchronized (params) {
                if (newVer > version) {
                    version = newVer;
                    persistVersion();
                }
            }
        }
    }

    /**
     * 持久化全量参数到 SP
     */
    public void persist() {
        if (prefs == null) return;
        try {
            // The whole preferences file is cleared, then rewritten with the version and every
            // entry stored as param_<key>, so the file matches memory; apply() writes
            // asynchronously.
            SharedPreferences.Editor editor = prefs.edit();

            // 清除旧键
            editor.clear();

            // 保存版本号
            editor.putLong(KEY_PARAM_VERSION, version);

            // 写入参数
            synchronized (params) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    editor.putString(PREFIX_PARAM + e.getKey(), e.getValue());
                }
            }

            editor.apply();
        } catch (Throwable e) {
            TapADLogger.e("SdkDynamicParamManager: persistAll error: " + e.getMessage());
        }
    }

    private void persistVersion() {
        if (prefs == null) return;
        try {
            prefs.edit().putLong(KEY_PARAM_VERSION, version).apply();
        } catch (Throwable e) {
            TapADLogger.e("SdkDynamicParamManager: persistVersion error: " + e.getMessage());
        }
    }

    /**
     * 从 SP 恢复持久化的参数
     */
    public void restore() {
        if (prefs == null) return;
        try {
            version = prefs.getLong(KEY_PARAM_VERSION, 0L);

            synchronized (params) {
                params.clear();
                Map<String, ?> s = prefs.getAll();
                if (s != null) {
                    for (Map.Entry<String, ?> entry : s.entrySet()) {
                        String key = entry.getKey();
                        // Keys without the param_ prefix, or with non-String values, are skipped,
                        // and the prefix is stripped: param_x restores as x.
                        if (key.startsWith(PREFIX_PARAM) && entry.getValue() instanceof String) {
                            params.put(key.substring(PREFIX_PARAM.length()), (String) entry.getValue());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            TapADLogger.e("SdkDynamicParamManager: restoreFromPrefs error: " + e.getMessage());
        }
    }
}
