/*
 * Holds an eagerly built singleton with one handler on the main looper, plus a check for whether
 * the current thread is the main thread.
 */
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;

/**
 * The main looper's handler, and whether the caller runs on the main thread.
 */
public final class MainThreadHandler {
    private static final MainThreadHandler INSTANCE = new MainThreadHandler();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadHandler getInstance() {
        return INSTANCE;
    }

    public boolean isMainThread() {
        // False on a thread with no looper, since myLooper() is then null.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
