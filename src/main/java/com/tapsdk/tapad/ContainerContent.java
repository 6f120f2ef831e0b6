/*
 * Something that places itself into a container; the static show only forwards to showIn.
 */
package com.tapsdk.tapad;

import android.view.ViewGroup;

/**
 * Shows itself in a container; show(view, container) does so later (ActionRunnable kind 17).
 */
public interface ContainerContent {
    void showIn(ViewGroup container);

    static void show(ContainerContent view, ViewGroup container) {
        view.showIn(container);
    }
}
