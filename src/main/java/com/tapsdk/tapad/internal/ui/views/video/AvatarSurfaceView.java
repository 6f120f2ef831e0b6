/*
 * bind loads the app icon as a Bitmap with Glide, redraws and notifies the callback. updateState
 * stores the download state and redraws. Each onDraw clips to a rounded rect and paints the icon,
 * then a dim layer and the progress over it. playVideo swaps a new player onto the surface, and
 * destroy drops the player, icon and callback.
 */
package com.tapsdk.tapad.internal.ui.views.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tapsdk.tapad.ActivityUtils;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;
import java.io.IOException;

/**
 * The ad's avatar: its app icon with rounded corners (tapad_corner_radius) and, over it, the
 * download's progress (a ring in vertical layouts, a bar along the bottom in horizontal ones; dim
 * while paused). Its avatar video, once downloaded, plays on the surface (playVideo), looping and
 * muted. The callback hears when the icon has loaded; destroy frees the player and the icon.
 */
public class AvatarSurfaceView extends SurfaceView {
    /** What the banner hears of its avatar. */
    public interface Callback {
        void onAvatarLoaded();
    }

    private MediaPlayer player;
    public Callback callback;
    public Bitmap icon;
    public float cornerRadius;
    /** updateState's: VISIBLE (0) shows the progress, GONE (8) hides it; -1 progress is none. */
    public int progressVisibility = GONE;
    public float progress = -1f;
    public boolean paused;
    /** 1 for a horizontal banner layout, 0 otherwise. */
    public int layoutFlag;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public AvatarSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SurfaceView skips onDraw by default; without this call the icon and progress are never
        // drawn.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tapad_AvatarSurfaceView);
            try {
                // The radius is read in a try so the TypedArray is recycled even if reading fails;
                // the value is in pixels.
                cornerRadius = ta.getDimension(R.styleable.tapad_AvatarSurfaceView_tapad_corner_radius, 0f);
            } finally {
                ta.recycle();
            }
        }
    }

    /**
     * The new player is fully set up before the old one is released. If setDataSource throws, the
     * current video keeps playing and the exception reaches the caller.
     */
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

    /** Loads the ad's app icon; rounded draws it with the corner radius (or 12% of the side when none is set). */
    public void bind(Activity activity, AdInfo adInfo, Callback callback, boolean rounded) {
        this.callback = callback;
        // When no radius is set, rounded uses 8 dp, which is 24 px at a density of 3. Without
        // rounded, a radius from the attributes still applies.
        if (rounded && cornerRadius == 0f) {
            cornerRadius = getResources().getDisplayMetrics().density * 8;
        }
        String url = adInfo.appInfo == null || adInfo.appInfo.iconInfo == null ? null : adInfo.appInfo.iconInfo.imageUrl;
        // With no URL or an unavailable activity, nothing loads and the callback is never called.
        if (url == null || ActivityUtils.isUnavailable(activity)) {
            return;
        }
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                icon = resource;
                invalidate();
                // The callback is read when the icon arrives, so once destroy has cleared it, a
                // late load notifies no one.
                Callback current = AvatarSurfaceView.this.callback;
                if (current != null) {
                    current.onAvatarLoaded();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Glide no longer guarantees the bitmap once the load is cleared, so the view
                // stops drawing it.
                icon = null;
                invalidate();
            }
        });
    }

    public void updateState(int visibility, float progress, boolean paused, int layoutFlag) {
        this.progressVisibility = visibility;
        this.progress = progress;
        this.paused = paused;
        this.layoutFlag = layoutFlag;
        invalidate();
    }

    public void destroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        icon = null;
        callback = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bounds is reset on every draw because the ring branch insets it.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.save();
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clip);
        if (icon != null) {
            canvas.drawBitmap(icon, null, bounds, null);
        }
        // Progress is drawn only when it is visible and not negative, so -1 shows nothing even
        // while visible.
        if (progressVisibility == VISIBLE && progress >= 0f) {
            paint.setStyle(Paint.Style.FILL);
            // The dim layer is darker while the download is paused.
            paint.setColor(paused ? 0x99000000 : 0x66000000);
            canvas.drawRect(bounds, paint);
            paint.setColor(0xFFFFFFFF);
            if (layoutFlag == 1) {
                // The bar covers the bottom tenth and is as wide as the fraction done: a width of
                // 200 and progress 0.5 draw from x 0 to 100.
                canvas.drawRect(0, getHeight() * 0.9f, getWidth() * progress, getHeight(), paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(getWidth() * 0.08f);
                bounds.inset(getWidth() * 0.2f, getHeight() * 0.2f);
                // The ring is inset 20% from each edge, with a stroke 8% of the width. It starts
                // at the top (-90°) and sweeps clockwise by the fraction done, so 0.25 sweeps 90°
                // to the right side.
                canvas.drawArc(bounds, -90f, 360f * progress, false, paint);
            }
        }
        canvas.restore();
    }

    /** Plays the avatar video once its file has been downloaded (ActionRunnable kind 10). */
    public static final class VideoLoaded {
        public final AvatarSurfaceView view;

        public VideoLoaded(AvatarSurfaceView view) {
            this.view = view;
        }

        /**
         * Any IOException from playVideo reaches the caller.
         */
        public static void play(VideoLoaded loaded, File video) throws IOException {
            loaded.view.playVideo(video);
        }
    }
}
