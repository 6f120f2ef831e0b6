/*
 * Folds per-block callbacks from BlockDownloader into the shared counters of one
 * MultiThreadDownloadTask. Bytes read by every block thread are added to task.downloadedBytes.
 * Timestamps stored on the task limit the progress callback to one per 200 ms and
 * task.saveProgress to one run every 3 s.
 */
package com.tapsdk.tapad;

import android.util.Log;

public final class DownloadProgressListener implements BlockDownloader.Listener {
    public final MultiThreadDownloadTask task;

    public DownloadProgressListener(MultiThreadDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onBlockError(String message, int blockId, int errorCode) {
        // 失败块计数
        task.failedBlockCount.incrementAndGet();
        Log.e("MultiThreadDownloadTask", 
            "Block " + blockId + " error: " + errorCode + " - " + message);
    }

    @Override
    public void onBytesRead(long bytes) {
        // 线程安全的进度累加
        task.downloadedBytes.addAndGet(bytes);

        // 回调合并，避免频繁回调
        long currentTime = System.currentTimeMillis();
        if (currentTime - task.lastProgressTime >= 200) { // 每200ms回调一次
            task.lastProgressTime = currentTime;

            // 计算实时速度
            long timeDiff = currentTime - task.startTime;
            if (timeDiff > 0) {
                // Average speed since startTime in bytes per second, counting only bytes above
                // task.startBytes: 1,500,000 new bytes over 3000 ms gives 500,000 B/s.
                task.speed = (task.downloadedBytes.get() - task.startBytes) * 1000 / timeDiff;
            }

            // 进度回调
            if (task.progressListener != null) {
                // A totalBytes of zero or less reports progress 0 instead of dividing by it.
                float progress = task.totalBytes <= 0 ? 0 : (float) task.downloadedBytes.get() / task.totalBytes;
                task.progressListener.onProgress(
                        progress, 
                        task.downloadedBytes.get(), 
                        task.totalBytes, 
                        task.speed);
            }
        }

        // 每隔一段时间保存一次进度
        if (currentTime - task.lastSaveTime >= 3000) { // 每3秒保存一次
            task.lastSaveTime = currentTime;
            task.saveProgress();
        }
    }
}
