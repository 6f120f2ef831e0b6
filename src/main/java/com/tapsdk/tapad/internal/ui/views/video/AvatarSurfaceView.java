package com.tapsdk.tapad.internal.ui.views.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * The ad's avatar video, played on a surface; playVideo starts a downloaded file, looping and
 * muted.
 */
public class AvatarSurfaceView extends SurfaceView {
    private MediaPlayer player;

    public AvatarSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playVideo(File video) throws IOException {
        MediaPlayer next = new MediaPlayer();
        next.setDataSource(video.getAbsolutePath());
        next.setDisplay(getHolder());
        next.setLooping(true);
        next.setVolume(0f, 0f);
        next.setOnPreparedListener(MediaPlayer::start);
        next.prepareAsync();
        if (player != null) {
            player.release();
        }
        player = next;
    }
}
