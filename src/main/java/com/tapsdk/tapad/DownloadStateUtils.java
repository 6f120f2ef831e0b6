/*
 * Turns DownloadManager's state codes into labels; any code outside 1..5, including 0, gives
 * UNKNOWN.
 */
package com.tapsdk.tapad;

/**
 * Names of the download states of DownloadManager.
 */
public final class DownloadStateUtils {
    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "IDLE";
            case 2:
                return "DOWNLOADING";
            case 3:
                return "PAUSED";
            case 4:
                return "COMPLETED";
            case 5:
                return "FAILED";
            default:
                return "UNKNOWN";
        }
    }
}
