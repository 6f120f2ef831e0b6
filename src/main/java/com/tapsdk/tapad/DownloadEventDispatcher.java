/*
 * Routes download events first to the listeners registered for the event's task id and then to the
 * global listeners. Progress events (status 2) that arrive too soon or repeat the last progress
 * are dropped, and a task's listeners and throttle records are forgotten once a terminal status is
 * seen. Registration goes through addListenerAsync and removeListenerAsync, which post to the
 * main-thread handler, so the HashMaps rely on main-thread confinement rather than locks. A single
 * shared instance comes from getInstance.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载事件分发器
 * 
 * 线程模型：
 * - postEvent() 可在任意线程调用
 * - 事件推送切换到主线程（UI线程）处理
 * - 回调在主线程执行
 */
public final class DownloadEventDispatcher {

    /**
     * 下载事件监听器接口
     */
    public interface DownloadListener {
        /**
         * 下载事件回调
         * @param event 下载事件
         */
        void onDownloadEvent(DownloadEvent event);
    }

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed dispatcher.
     */
    public static volatile DownloadEventDispatcher instance;

    /**
     * Per-task listener lists in registration order; an entry disappears when its last listener is
     * removed or the task reaches a terminal status.
     */
    public final HashMap<String, List<DownloadListener>> taskListeners = new HashMap<>();
    public final ArrayList<DownloadListener> globalListeners = new ArrayList<>();
    /**
     * Time and progress of the last status-2 event actually delivered for each task, read only by
     * the throttle in dispatchEvent.
     */
    public final HashMap<String, Long> lastEventTimes = new HashMap<>();
    public final HashMap<String, Integer> lastProgresses = new HashMap<>();
    public final boolean enabled;

    public DownloadEventDispatcher() {
        enabled = true;
    }

    public static DownloadEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (DownloadEventDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadEventDispatcher();
                }
            }
        }
        return instance;
    }

    /** 在主线程添加监听器 */
    public void addListenerAsync(final String taskId, final DownloadListener listener) {
        MainThreadHandler.getInstance().handler.post(() -> addListener(taskId, listener));
    }

    /** 添加监听器（需在主线程调用） */
    public void addListener(String taskId, DownloadListener listener) {
        List<DownloadListener> list = taskListeners.get(taskId);
        if (list == null) {
            list = new ArrayList<>();
            taskListeners.put(taskId, list);
        }
        // Registering the same listener twice for a task is ignored, so it is called once per
        // event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** 在主线程移除监听器 */
    public void removeListenerAsync(final String taskId, final DownloadListener listener) {
        MainThreadHandler.getInstance().handler.post(() -> removeListener(taskId, listener));
    }

    /** 移除监听器（需在主线程调用） */
    private void removeListener(String taskId, DownloadListener listener) {
        List<DownloadListener> list = taskListeners.get(taskId);
        if (list != null) {
            list.remove(listener);
            // Dropping empty lists keeps taskListeners from filling with finished registrations.
            if (list.isEmpty()) taskListeners.remove(taskId);
        }
    }

    /**
     * 通知事件（可在任意线程调用）
     * - 如果在主线程直接分发
     * - 否则 post 到主线程
     */
    public void postEvent(DownloadEvent event) {
        if (!enabled) return;

        // On the main thread the event is delivered before postEvent returns; from other threads
        // delivery happens later, in posting order.
        if (MainThreadHandler.getInstance().isMainThread()) {
            dispatchEvent(event);
        } else {
            MainThreadHandler.getInstance().handler.post(() -> dispatchDirect(event));
        }
    }

    /** Direct dispatch — assumes already on main thread */
    private void dispatchDirect(DownloadEvent event) {
        dispatchEvent(event);
    }

    /** 实际分发事件（在主线程执行） */
    public void dispatchEvent(DownloadEvent event) {
        // 状态 2 的事件按任务节流：500ms 内或进度未变化时忽略
        if (event.status == 2) {
            String key = event.taskId;
            long now = System.currentTimeMillis();
            Long lastTime = lastEventTimes.get(key);

            // Example: delivered at t=1000 with progress 10; t=1300 with progress 20 is dropped by
            // time; t=1600 with progress 20 is delivered; t=2200 with progress 20 is dropped as
            // unchanged. Dropped events never update the records.
            if (lastTime != null && (now - lastTime) < 500L) return;

            Integer lastProgress = lastProgresses.get(key);
            if (lastProgress != null && lastProgress == event.progress) return;

            lastEventTimes.put(key, now);
            lastProgresses.put(key, event.progress);
        }

        List<DownloadListener> listeners = taskListeners.get(event.taskId);
        if (listeners != null) {
            int size = listeners.size();
            // The size is read once, so a listener added during these callbacks is first called on
            // the next event.
            for (int i = 0; i < size; i++) {
                try {
                    listeners.get(i).onDownloadEvent(event);
                } catch (Exception e) {
                    TapADLogger.e("DownloadEventDispatcher error dispatching to task listener: ", e);
                }
            }
        }

        int gSize = globalListeners.size();
        for (int i = 0; i < gSize; i++) {
            try {
                globalListeners.get(i).onDownloadEvent(event);
            } catch (Exception e) {
                TapADLogger.e("DownloadEventDispatcher error dispatching to global listener: ", e);
            }
        }

        // 终止状态：清理该任务的监听器与节流记录
        int status = event.status;
        // After this cleanup, later events for the task id reach only global listeners unless
        // listeners are added again, and throttling starts fresh.
        if (status == 6 || status == 8 || status == 9 || status == 10 || status == 11) {
            String key = event.taskId;
            taskListeners.remove(key);
            lastEventTimes.remove(key);
            lastProgresses.remove(key);
        }
    }
}
