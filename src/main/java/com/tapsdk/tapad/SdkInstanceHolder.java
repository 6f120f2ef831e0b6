package com.tapsdk.tapad;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SdkInstanceHolder {
    public static volatile SdkInstance instance;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * A null context never triggers creation. It returns the current instance, which may still be
     * null.
     */
    public static synchronized SdkInstance getInstance(Context context) {
        if (context == null) {
            return instance;
        }

        // 快速检查，已创建则直接返回
        if (instance != null) {
            return instance;
        }

        // 使用 AtomicBoolean 确保只初始化一次
        AtomicBoolean initialized = SdkInstanceHolder.initialized;
        // Only the caller that wins this flag builds the instance. Callers are synchronized, so a
        // concurrent caller waits for the winner and returns what it built.
        if (initialized.compareAndSet(false, true)) {
            Context appContext = context.getApplicationContext();
            // Clearing the flag on a null application context lets a later call retry creation.
            if (appContext != null) {
                try {
                    // If the options constructor throws, the context-only constructor is tried
                    // instead.
                    instance = new SdkInstance(appContext, new SdkInstanceOptions());
                } catch (Exception e) {
                    // 初始化失败时仅使用 Context 构造
                    instance = new SdkInstance(appContext);
                }
            } else {
                // 如果 appContext 为 null，重置状态
                initialized.set(false);
            }
        }
        return instance;
    }
}
