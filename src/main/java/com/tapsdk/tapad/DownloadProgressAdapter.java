/*
 * Bridges the task's fractional progress to DownloadManager.onProgress, converting the fraction to
 * a whole percent.
 */
package com.tapsdk.tapad;

/** Turns a running download's progress into progress events and the download's percent. */
public class DownloadProgressAdapter {
    public final DownloadManager download;

    public DownloadProgressAdapter(DownloadManager download) {
        this.download = download;
    }

    public void onProgress(float fraction, long downloaded, long total, long bytesPerSec) {
        // The cast truncates: 0.999 gives 99, so 100 comes only from a fraction of 1.0 or more.
        download.onProgress((int) (fraction * 100), downloaded, total, bytesPerSec);
    }
}
