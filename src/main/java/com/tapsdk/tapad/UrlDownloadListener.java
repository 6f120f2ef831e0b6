/*
 * Each callback carries the url, so one listener can follow several downloads.
 */
package com.tapsdk.tapad;

import java.io.File;

/**
 * Told how the download of one url ended.
 */
public interface UrlDownloadListener {
    void onDownloaded(String url, File file);

    void onFailed(String url, Exception error);
}
