/*
 * Returns the timeout from the SdkConfigManager singleton's config, or 5000 when that config is
 * null.
 */
package com.tapsdk.tapad;

/**
 * 请求超时时间管理工具类
 */
public abstract class RequestTimeouts {

    /**
     * 获取配置的超时时间，未配置时为 5000
     */
    public static long getConfigTimeout() {
        SdkConfigManager manager = SdkConfigManager.Holder.INSTANCE;
        return manager.config != null
                ? manager.config.timeout
                : 5000L;
    }
}
