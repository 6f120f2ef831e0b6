/*
 * Owns one MediaPlayer, created along with this object. After release the MediaPlayer must not be
 * used again.
 */
package com.tapsdk.tapad;

import android.media.MediaPlayer;

/**
 * The MediaPlayer behind a feed video view.
 */
public class VideoPlayer {
    public final MediaPlayer mediaPlayer = new MediaPlayer();

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public void release() {
        mediaPlayer.release();
    }
}
