/*
 * Carries one download's name, state and progress from the download thread to the event
 * dispatcher; the progress fields are filled after construction through withProgress or directly.
 */
package com.tapsdk.tapad;

import java.io.File;

/**
 * One download event. tag/taskId name the download and percent/progress its progress, under the
 * names NotificationDownloadListener and DownloadEventDispatcher read. status is the state's ordinal
 * plus 1 (2 progress; 6 success, 8 failed and 9 cancelled end a download).
 */
public final class DownloadEvent {
    public final String tag;
    public final String taskId;
    public final DownloadState state;
    public final int status;
    public long totalBytes;
    public long downloadedBytes;
    public int percent;
    public int progress;
    public long speed;
    public File file;
    public String errorMessage;
    public int errorCode;

    public DownloadEvent(String tag, DownloadState state) {
        this.tag = tag;
        // taskId always equals tag, so readers of either name get the same key.
        this.taskId = tag;
        this.state = state;
        // For example STARTED (ordinal 0) becomes 1, PROGRESS 2 and SUCCESS (ordinal 5) 6.
        this.status = state.ordinal() + 1;
    }

    public DownloadEvent withProgress(int percent, long downloadedBytes, long totalBytes, long speed) {
        this.percent = percent;
        // percent and progress always hold the same value; withProgress changes this event and
        // returns it, so it can be chained after the constructor.
        this.progress = percent;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.speed = speed;
        return this;
    }
}
