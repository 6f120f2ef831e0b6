/*
 * Reads experiment values by key from ExperimentStore and falls back to a default the caller
 * supplies. The singleton instance exists only to trigger the store's initialization.
 */
package com.tapsdk.tapad;

/**
 * 实验配置服务单例类，已废弃。
 */
@Deprecated
public final class ExperimentConfig {

    public ExperimentConfig() {
        ExperimentStore.getInstance(); // 触发初始化
    }

    /**
     * 获取ExperimentConfig单例实例。
     * 仅第一次使用时进行初始化，线程安全。
     *
     * @return ExperimentConfig实例
     */
    public static ExperimentConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取实验值的静态方法。
     *
     * @param key          实验标识符
     * @param clazz        实验值类型的Class对象
     * @param defaultValue 当实验值不存在或发生错误时的默认值
     * @return 实验值或默认值
     */
    public static Object getExperimentValue(String key, Class clazz, Object defaultValue) {
        // Without a session, no store is consulted and the default is returned immediately.
        if (SessionHolder.session != null) {
            try {
                // 实验键需要添加前缀
                String fullKey = "exp_".concat(key);

                // 首先尝试从主存储获取
                Object value = ExperimentStore.getInstance().get(fullKey, clazz, 1);

                // 如果主存储中没有，尝试从备用存储获取
                if (value == null) {
                    value = ExperimentStore.getInstance().get(fullKey, clazz, 2);

                    // 如果在备用存储中找到，同步到主存储
                    if (value != null) {
                        // Copying the hit into store 1 means the next lookup of the same key ends
                        // at the first read.
                        ExperimentStore.getInstance().put(fullKey, value, 1);
                    }
                }

                // 如果找到实验值，则返回
                if (value != null) {
                    return value;
                }
            } catch (IllegalStateException e) {
                // Any exception, including IllegalStateException, ends the lookup and yields the
                // default.
                e.getMessage();
            } catch (Exception e) {
            }
        }

        return defaultValue;
    }

    /**
     * 静态内部类，用于持有ExperimentConfig单例实例
     * 实现按需加载和线程安全的单例模式
     */
    public static abstract class InstanceHolder {
        /**
         * Built when getInstance first touches this holder; the constructor in turn initializes
         * ExperimentStore.
         */
        public static final ExperimentConfig INSTANCE = new ExperimentConfig();
    }
}
