/*
 * Caches one banner's DownloadManager state in a plain field that refreshState updates on request.
 */
package com.tapsdk.tapad;

/**
 * Owns one banner's download, view and presenter; refreshState reads the download's state again.
 */
public final class BannerController {
    /** Redraws the banner from the current state. */
    public interface Presenter {
        void refresh();
    }

    public final DownloadManager downloader;
    public final BannerView bannerView;
    /**
     * Set after construction and may stay null.
     */
    public Presenter presenter;
    /** The download's state as last read (1 idle, 2 downloading, 3 paused, 4 done, 5 failed). */
    public int state = 1;

    public BannerController(DownloadManager downloader, BannerView bannerView) {
        this.downloader = downloader;
        this.bannerView = bannerView;
    }

    public void refreshState() {
        // Without a downloader the cached state keeps its last value, which is 1 until a read.
        if (downloader != null) {
            state = downloader.getState();
        }
    }
}
