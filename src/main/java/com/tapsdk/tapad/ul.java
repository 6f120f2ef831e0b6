package com.tapsdk.tapad;

import android.view.ViewGroup;

/**
 * Shows itself in a container; a(view, container) does so later (ActionRunnable kind 17).
 */
public interface ul {
    void showIn(ViewGroup container);

    static void a(ul view, ViewGroup container) {
        view.showIn(container);
    }
}
