package com.tapsdk.tapad;

/**
 * The download controller of one ad's APK; its state is 1 idle, 2 downloading, 3 paused, 4 done
 * or 5 failed.
 */
public class DownloadManager {
    public volatile int state = 1;

    public int getState() {
        return state;
    }
}
