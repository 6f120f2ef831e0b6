package com.tapsdk.tapad;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * c(context, text) shows a short toast (ActionRunnable kind 18); w6.a tells a download listener
 * how the download of a url ended (DispatchRunnable kinds 7 and 8).
 */
public final class w6 {
    public static void c(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Delivers a download's end to its listener. */
    public static final class a {
        public static void a(se listener, String url, Exception error) {
            listener.onFailed(url, error);
        }

        public static void a(se listener, String url, File file) {
            listener.onDownloaded(url, file);
        }
    }
}
