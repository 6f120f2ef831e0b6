/*
 * Small helpers that show a UI notice or route a download's outcome to its listener. They add no
 * checks of their own, so a null listener fails on the call.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * toast(context, text) shows a short toast (ActionRunnable kind 18); DownloadEnd tells a download listener
 * how the download of a url ended (DispatchRunnable kinds 7 and 8).
 */
public final class Notices {
    public static void toast(Context context, String text) {
        // Toast.show must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Delivers a download's end to its listener. */
    public static final class DownloadEnd {
        /**
         * The overload is picked by the static type of the third argument: an Exception goes to
         * onFailed, a File to onDownloaded.
         */
        public static void deliver(UrlDownloadListener listener, String url, Exception error) {
            listener.onFailed(url, error);
        }

        public static void deliver(UrlDownloadListener listener, String url, File file) {
            listener.onDownloaded(url, file);
        }
    }
}
