/*
 * Creates the player lazily in startPlay and keeps it until release. The surface arrives
 * separately from the TextureView, so whichever of player and surface comes second connects them.
 * prepared and playing follow the MediaPlayer's state. volume mirrors volumeState.state as the 0
 * or 1 given to setVolume. forbiddenPlay blocks both the start from startPlay and the start from
 * the prepared callback.
 */
package com.tapsdk.tapad.internal.feed.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tapsdk.tapad.DisplayUtils;
import com.tapsdk.tapad.ExperimentStore;
import com.tapsdk.tapad.ExposureHandler;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.StringUtils;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.TapFeedAdImpl;
import com.tapsdk.tapad.VideoPlayer;
import com.tapsdk.tapad.VolumeState;
import com.tapsdk.tapad.feed.VideoOption;
import com.tapsdk.tapad.log.TapADLogger;

/**
 * Plays a feed ad's video (materialInfo.videoUrl) on a TextureView, with a loading view while it
 * prepares and a volume icon that toggles the shared VolumeState. Unless the host controls play
 * (setInUserController), playback starts one frame after the view is attached and pauses when it
 * is detached. The volume state is kept as "settings_volume_state" in store 2.
 */
public class FeedAdVideoView extends FrameLayout {
    /**
     * Either 0 or 1, copied from volumeState, and used directly as the MediaPlayer gain, so 1 is
     * full volume and 0 is muted.
     */
    public int volume;
    public VolumeState volumeState = new VolumeState();
    public VideoPlayer player;
    /**
     * Null until the TextureView's surface is available, and null again once it is destroyed.
     */
    public Surface surface;
    public boolean playing;
    /**
     * Set by the prepared callback. Starting and pausing check it, because a MediaPlayer must
     * finish preparing before it can start or pause.
     */
    public boolean prepared;
    public final View loadingView;
    public final ImageView volumeImageView;
    public TapFeedAd.VideoAdListener videoAdListener;
    public TapFeedAdImpl feedAd;
    public VideoOption videoOption;
    public ExposureHandler exposureHandler;
    private boolean inUserController;
    private boolean forbiddenPlay;

    public FeedAdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // An existing player gets the surface now; otherwise startPlay attaches it when it
                // creates the player.
                surface = new Surface(texture);
                if (player != null) {
                    player.mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                surface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        volumeImageView = new ImageView(context);
        volumeImageView.setId(R.id.feedVolumeImageView);
        volumeImageView.setOnClickListener(v -> toggleVolume());
        int size = DisplayUtils.dpToPx(24);
        addView(volumeImageView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        // volume is still 0 at this point, so the silent icon shows until bindAdView copies the
        // shared state.
        refreshVolumeIcon();
    }

    public void bindAdView(TapFeedAdImpl feedAd) {
        this.feedAd = feedAd;
        // Copies the shared state, so the icon and the player's gain follow it.
        volume = volumeState.state;
        refreshVolumeIcon();
        syncPlayerVolume();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!inUserController) {
            post(this::startPlay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only pauses: the player and its prepared flag survive, so a later startPlay resumes
        // through startPrepared.
        pausePlayer();
        playing = false;
        super.onDetachedFromWindow();
    }

    public void startPlay() {
        // An image-mode ad, an unbound view, or an ad without a video url never gets a player.
        if (forbiddenPlay || feedAd == null || feedAd.adInfo.materialInfo == null
                || !StringUtils.isNotEmpty(feedAd.adInfo.materialInfo.videoUrl)) {
            return;
        }
        // An existing player is reused. If it is prepared it starts again; if it is still
        // preparing, the prepared callback will start it.
        if (player != null) {
            if (prepared) {
                startPrepared();
            }
            return;
        }
        player = new VideoPlayer();
        try {
            // setDataSource can throw. The catch then logs and calls release, which clears the
            // player so the next startPlay builds a fresh one.
            player.mediaPlayer.setDataSource(feedAd.adInfo.materialInfo.videoUrl);
            if (surface != null) {
                player.mediaPlayer.setSurface(surface);
            }
            // Registered before prepareAsync, so the prepared event cannot be missed.
            player.mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                startPrepared();
            });
            loadingView.setVisibility(View.VISIBLE);
            // prepareAsync returns at once; preparation finishes later, in the prepared callback.
            player.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            TapADLogger.e("FeedAdVideoView: cannot play " + feedAd.adInfo.materialInfo.videoUrl, e);
            release();
        }
    }

    private void startPrepared() {
        loadingView.setVisibility(View.GONE);
        // The loading view is hidden first, since play may have been forbidden or the player
        // released while it was preparing.
        if (forbiddenPlay || player == null) {
            return;
        }
        // Applies the current gain before start, so playback begins at the chosen volume.
        syncPlayerVolume();
        player.mediaPlayer.start();
        playing = true;
    }

    public void pausePlayer() {
        // isPlaying is only asked after preparation, and a player that is not playing is not
        // paused.
        if (player != null && prepared && player.mediaPlayer.isPlaying()) {
            player.mediaPlayer.pause();
        }
    }

    public void syncPlayerVolume() {
        if (player != null) {
            // The int volume widens to 1.0f or 0.0f for both channels.
            player.setVolume(volume, volume);
        }
    }

    public void refreshVolumeIcon() {
        // The sound-on icon shows only for 1; any other value shows the silent icon.
        volumeImageView.setImageResource(volume == 1
                ? android.R.drawable.ic_lock_silent_mode_off : android.R.drawable.ic_lock_silent_mode);
    }

    private void toggleVolume() {
        // Flips the shared state, so 0 becomes 1 and 1 becomes 0. It is saved as "1" or "0", which
        // VolumeState reads back in new instances.
        volumeState.state = volumeState.state == 1 ? 0 : 1;
        ExperimentStore.getInstance().put("settings_volume_state", String.valueOf(volumeState.state), 2);
        volume = volumeState.state;
        refreshVolumeIcon();
        syncPlayerVolume();
        // The host is told only when both a listener and an ad are set.
        if (videoAdListener != null && feedAd != null) {
            if (volume == 1) {
                videoAdListener.onVideoVolumeOpen(feedAd);
            } else {
                videoAdListener.onVideoVolumeClose(feedAd);
            }
        }
    }

    public void release() {
        // player is set to null after release, so a repeated call skips it and startPlay builds a
        // new player.
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playing = false;
        loadingView.setVisibility(View.GONE);
    }

    public void setVideoAdListener(TapFeedAd.VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setExposureHandler(ExposureHandler exposureHandler) {
        this.exposureHandler = exposureHandler;
    }

    /**
     * Must be set before attachment to stop the automatic start; it does not pause a player that
     * is already playing.
     */
    public void setInUserController(boolean inUserController) {
        this.inUserController = inUserController;
    }

    public boolean getInUserController() {
        return inUserController;
    }

    public void setVolumeVisible(boolean visible) {
        volumeImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Checked by startPlay and startPrepared; setting it does not stop a video that is already
     * playing.
     */
    public void setFobiddenPlay(boolean forbidden) {
        this.forbiddenPlay = forbidden;
    }
}
