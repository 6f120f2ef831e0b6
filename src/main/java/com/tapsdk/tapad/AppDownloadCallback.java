/*
 * Forwards download-manager events for one feed ad to that ad's download listener, which it reads
 * from the ad on every event, so a listener set or cleared later is honored. A completed download
 * also dispatches an install action whether or not a listener is present. A started download
 * launches a background installed check whose Boolean result goes to InstallCheckCallback.
 */
package com.tapsdk.tapad;

import android.content.Context;

/**
 * 通知客户广告下载相关状态
 */
public final class AppDownloadCallback implements DownloadManager.DownloadCallback {
    public final TapFeedAdImpl feedAd;

    /**
     * Keeps the ad itself rather than its listener, because setDownloadListener and dispose change
     * that listener after construction.
     */
    public AppDownloadCallback(TapFeedAdImpl feedAd) {
        this.feedAd = feedAd;
    }

    //检查应用是否安装
    private Boolean checkAppInstalled() {
        // Without material info the check answers FALSE, which InstallCheckCallback treats as not
        // installed.
        if (feedAd.adInfo.materialInfo == null) {
            return Boolean.FALSE;
        }

        Context context = feedAd.contextRef.get();
        return AppInstallUtils.isInstalled(
                context,
                feedAd.adInfo.appInfo.packageName);
    }

    //下载完成
    @Override
    public void onDownloadCompleted() {
        feedAd.downloadManager.dispatch(new DownloadManager.InstallAction(feedAd.adInfo));
        if (null != feedAd.downloadListener) {
            feedAd.downloadListener.onDownloadComplete();
        }
    }

    //下载开始
    @Override
    public void onDownloadStarted() {
        // The install check runs only when a listener exists, since its result only feeds
        // onInstalled. It runs on TaskRunner.BACKGROUND_EXECUTOR.
        if (null != feedAd.downloadListener) {
            feedAd.downloadListener.onDownloadStart();
            TaskRunner.Task<Boolean> asyncTask = new TaskRunner.Task<>(this::checkAppInstalled);
            InstallCheckCallback callback = new InstallCheckCallback(this);
            asyncTask.execute(TaskRunner.BACKGROUND_EXECUTOR , callback);
        }
    }

    //下载失败
    @Override
    public void onDownloadError() {
        if (null != feedAd.downloadListener) {
            feedAd.downloadListener.onDownloadError();
        }
    }

    //下载进度变化
    @Override
    public void onProgressUpdate(int i) {
        if (null != feedAd.downloadListener) {
            feedAd.downloadListener.onUpdateDownloadProgress(i);
        }
    }
}
