package com.tapsdk.tapad.internal.ui.views.video;

import java.io.File;
import java.io.IOException;

/**
 * Plays the avatar video once its file has been downloaded (ActionRunnable kind 10).
 */
public final class AvatarSurfaceView$c {
    public final AvatarSurfaceView view;

    public AvatarSurfaceView$c(AvatarSurfaceView view) {
        this.view = view;
    }

    public static void a(AvatarSurfaceView$c loaded, File video) throws IOException {
        loaded.view.playVideo(video);
    }
}
