/*
 * Plays a video on a SurfaceView that fills this frame. play creates a VideoSurface, whose
 * MediaPlayer prepares asynchronously and starts itself once ready.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tapsdk.tapad.log.TapADLogger;

/** Plays a playable ad's video, muted and looping, behind its game. */
public class PlayableVideoView extends FrameLayout {
    public VideoSurface surfaceView;

    public PlayableVideoView(Context context) {
        super(context);
    }

    public void play(String url) {
        surfaceView = new VideoSurface(getContext());
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.play(url);
    }

    public static final class VideoSurface extends SurfaceView {
        private MediaPlayer player;

        public VideoSurface(Context context) {
            super(context);
        }

        /**
         * Preparation is asynchronous, so this returns before playback starts; the prepared
         * listener is what starts it.
         */
        void play(String url) {
            try {
                player = new MediaPlayer();
                player.setDataSource(url);
                player.setDisplay(getHolder());
                player.setLooping(true);
                player.setVolume(0f, 0f);
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (Exception e) {
                TapADLogger.e("PlayableVideoView: cannot play " + url, e);
                release();
            }
        }

        /**
         * Nulling player makes a second call do nothing.
         */
        public void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
