/*
 * Loading screen shown before a playable ad. It fills its views from an AdInfo and holds the user
 * until two conditions are met. bindAdInfo starts a 1200 ms animation that takes the progress bar
 * from 0 to 90, and queues a 2500 ms wait on a background thread whose end is posted to the main
 * thread as timeoutElapsed. Outside code marks adReady and calls notifyReadyStateChanged.
 * Whichever of the two arrives second makes checkReadyToComplete run finishProgressAnimation,
 * which animates to 100, reports onLoadingComplete to the listener and then calls release.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tapsdk.tapad.BlurTransformation;
import com.tapsdk.tapad.ImageLoader;
import com.tapsdk.tapad.LoadingProgressListener;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.internal.ui.views.NewRewardTagView;
import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayableLoadingPageView extends FrameLayout {
    // UI references
    public ImageView backgroundImageView;
    public AvatarSurfaceView avatarSurfaceView;
    public TextView titleTextView;
    public TextView descriptionTextView;
    public ProgressBar loadingProgressBar;
    public TextView countDownTextView;
    public TextView skipTextView;
    public LinearLayout scoreLinearLayout;
    public ImageView scoreStar1ImageView;
    public ImageView scoreStar2ImageView;
    public ImageView scoreStar3ImageView;
    public ImageView scoreStar4ImageView;
    public ImageView scoreStar5ImageView;
    public TextView realScoreTextView;
    public NewRewardTagView rewardTagView;
    public ImageView soundImageView;

    // Completion flags for asynchronous tasks
    public volatile boolean adReady = false;
    /**
     * Set true only on the main thread, by the task that waitMinimumDisplayTime posts at least
     * 2500 ms after startLoadingTask.
     */
    public volatile boolean timeoutElapsed = false;
    public volatile boolean completing = false; // set once the final progress animation starts

    // Schedulers / handlers
    public ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so the timeout flag and the completion check run on the UI thread,
     * where the animators and views live.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Progress animations
    public ObjectAnimator progressAnimator = null;
    public ObjectAnimator completionAnimator = null;

    // Listener to communicate back to the activity/controller
    public PlayableLoadingListener listener = null;

    public PlayableLoadingPageView(Context context, int orientation) {
        super(context);
        inflateViews(context, orientation);
    }

    // Entry point for checking completion from outside this class
    public static void notifyReadyStateChanged(PlayableLoadingPageView view) {
        view.checkReadyToComplete();
    }

    /**
     * Inflate views according to orientation.
     */
    public final void inflateViews(Context context, int orientation) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // An orientation of 0 picks the portrait layout and any other value picks landscape. With
        // attachToRoot true the returned root is this view itself, so the lookups below search its
        // children.
        View root = inflater.inflate(orientation == 0
                        ? R.layout.tapad_view_playable_game_loading_portrait
                        : R.layout.tapad_view_playable_game_loading_landscape,
                this, true);
        // find views
        backgroundImageView = root.findViewById(R.id.loadingPageBackgroundImageView);
        avatarSurfaceView = root.findViewById(R.id.loadingPageAvatarSurfaceView);
        titleTextView = root.findViewById(R.id.loadingPageTitleTextView);
        descriptionTextView = root.findViewById(R.id.loadingPageDescriptionTextView);
        loadingProgressBar = root.findViewById(R.id.loadingPageLoadingProgressBar);
        countDownTextView = root.findViewById(R.id.loadingPageRewardCountDownTimeTextView);
        skipTextView = root.findViewById(R.id.skipTextView);
        scoreLinearLayout = root.findViewById(R.id.loadingPageScoreLinearLayout);
        scoreStar1ImageView = root.findViewById(R.id.loadingPageScoreStar1ImageView);
        scoreStar2ImageView = root.findViewById(R.id.loadingPageScoreStar2ImageView);
        scoreStar3ImageView = root.findViewById(R.id.loadingPageScoreStar3ImageView);
        scoreStar4ImageView = root.findViewById(R.id.loadingPageScoreStar4ImageView);
        scoreStar5ImageView = root.findViewById(R.id.loadingPageScoreStar5ImageView);
        realScoreTextView = root.findViewById(R.id.loadingPageRealScoreTextView);
        rewardTagView = root.findViewById(R.id.loadingPageTagView);
        soundImageView = root.findViewById(R.id.loadingPageNewVolumeImageView);
    }

    /**
     * Public API: bind ad info and wire listener.
     */
    public final void bindAdInfo(AdInfo adInfo, Activity activity, PlayableLoadingListener listener) {
        // A null adInfo returns before anything is set, leaving the listener, flags and animations
        // as they were.
        if (adInfo == null) return;
        this.listener = listener;

        // bind avatar
        avatarSurfaceView.bind(activity, adInfo, null, true);

        // title / description with null guards
        if (adInfo.appInfo != null && adInfo.appInfo.appName != null && adInfo.appInfo.appName.length() > 0) {
            titleTextView.setText(adInfo.appInfo.appName);
        }
        if (adInfo.appInfo != null && adInfo.materialInfo != null && adInfo.materialInfo.description != null && adInfo.materialInfo.description.length() > 0) {
            descriptionTextView.setText(adInfo.materialInfo.description);
        }

        // background image
        backgroundImageView.setBackgroundColor(Color.parseColor("#25252B"));
        if (adInfo.appInfo != null && adInfo.appInfo.iconInfo != null && adInfo.appInfo.iconInfo.imageUrl != null && adInfo.appInfo.iconInfo.imageUrl.length() > 0) {
            // guard activity lifecycle
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                ImageLoader.loadWithOptions(backgroundImageView, adInfo.appInfo.iconInfo.imageUrl,
                        new BlurTransformation(25, 4));
            }
        }

        // -- Setup progress animator (completion waits for adReady + timeoutElapsed)
        if (loadingProgressBar != null) {
            loadingProgressBar.setProgress(0);
        }
        loadingProgressBar.setProgress(0);
        // Clearing both flags makes each bind wait for a fresh ready signal and a fresh timeout,
        // even after an earlier completion.
        adReady = false;
        timeoutElapsed = false;
        // progress animator that stops around 90% until completion
        progressAnimator = ObjectAnimator.ofInt(loadingProgressBar, "progress", 0, 90);
        progressAnimator.setDuration(1200);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addListener(new LoadingProgressListener(this));
        progressAnimator.start();

        startLoadingTask();

        // compute countdown text
        String countdownText = "试玩 " + adInfo.incentiveTime + " 秒后可获得奖励";
        countDownTextView.setText(countdownText);

        // Skip
        skipTextView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSkipClicked();
            }
        });

        // score / tags
        if (adInfo.highlightTags != null && adInfo.highlightTags.size() > 0) {
            scoreLinearLayout.setVisibility(View.GONE);
            rewardTagView.setVisibility(View.VISIBLE);
            rewardTagView.setTags(adInfo.highlightTags, 10, 3, 0, -1);
        } else {
            rewardTagView.setVisibility(View.GONE);
            // The score row shows only for a positive score.
            scoreLinearLayout.setVisibility(adInfo.appInfo != null && adInfo.appInfo.score > 0 ? View.VISIBLE : View.GONE);

            // set rating number
            try {
                // "#.0" always prints one decimal and drops a leading zero: 8 gives "8.0" and 0.5
                // gives ".5". With a null appInfo the read throws, the catch swallows it, and the
                // text stays as inflated.
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String score = decimalFormat.format(adInfo.appInfo.score);
                realScoreTextView.setText(score);
            } catch (Exception e) {
                // ignore formatting issues
            }

            List<ImageView> list = Arrays.asList(scoreStar1ImageView, scoreStar2ImageView, scoreStar3ImageView,
                    scoreStar4ImageView, scoreStar5ImageView);
            // Halves the score and rounds up, so a score of 8 fills 4 of the 5 stars. A result
            // above 5 still fills only the five stars, and zero or less fills none.
            int star = adInfo.appInfo == null ? 0 : (int) Math.ceil(adInfo.appInfo.score / 2);
            for (int i = 0; i < 5; i++) {
                list.get(i).setImageResource(i < star ? R.drawable.tapad_star_filled : R.drawable.tapad_star_nofilled);
            }
        }

        // Sound
        soundImageView.setOnClickListener(v -> onSoundClicked(listener, v));
        soundImageView.setImageResource(listener != null && listener.isSoundOn() ?
                R.drawable.tapad_ic_sound_off : R.drawable.tapad_ic_sound_on);
    }

    private void checkReadyToComplete() {
        // Both the timeout task and notifyReadyStateChanged land here. Only a call that finds both
        // flags true starts the completion animation, so the order of arrival does not matter.
        if (timeoutElapsed && adReady) {
            finishProgressAnimation();
        }
    }

    private void onSoundClicked(PlayableLoadingListener listener, View view) {
        // After toggling, it reads isSoundOn again instead of flipping the icon locally, so the
        // icon follows the listener's state. With no listener, a tap does nothing.
        if (listener != null) {
            listener.toggleSound();
            soundImageView.setImageResource(listener.isSoundOn() ?
                    R.drawable.tapad_ic_sound_off : R.drawable.tapad_ic_sound_on);
        }
    }

    /**
     * Waits on the background executor for the minimum display time,
     * then marks it as elapsed on the main handler.
     */
    public final void startLoadingTask() {
        // release shuts the executor down, so a rebind after it gets a new one.
        if (backgroundExecutor.isShutdown()) {
            // A shut-down executor rejects execute with RejectedExecutionException, so a bind
            // after release would throw without this swap.
            backgroundExecutor = Executors.newSingleThreadExecutor();
        }
        backgroundExecutor.execute(this::waitMinimumDisplayTime);
    }

    private void waitMinimumDisplayTime() {
        try {
            // An interrupt ends the wait early, restores the interrupt flag and still posts, so
            // the timeout then counts as elapsed before 2500 ms. shutdown does not interrupt a
            // wait that is already running.
            Thread.sleep(2500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Posting moves the flag write and the check onto the main thread, where the completion
        // animator may be started.
        mainHandler.post(() -> {
            timeoutElapsed = true;
            checkReadyToComplete();
        });
    }

    /**
     * Animate progress to 100%. After finishing, notify listener to continue flow,
     * then clean up resources.
     */
    public final void finishProgressAnimation() {
        completing = true;

        // Starts from the current progress, not a fixed 90, so a bar still at 60 also closes the
        // gap to 100 within 700 ms.
        completionAnimator = ObjectAnimator.ofInt(loadingProgressBar, "progress", loadingProgressBar.getProgress(), 100);
        completionAnimator.setDuration(700);
        completionAnimator.setInterpolator(new DecelerateInterpolator());
        completionAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel, so this flag is what tells
                // a cancel apart from a natural end.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel by release ends the animation too; it completes nothing.
                if (cancelled) {
                    return;
                }
                // Completion is reported before release, so the listener runs while the avatar and
                // executor are still live.
                if (listener != null) {
                    listener.onLoadingComplete();
                }

                // cleanup
                release();
            }
        });
        completionAnimator.start();
    }

    /**
     * Cancelling a running completionAnimator stops it without reporting loading complete.
     */
    public final void release() {
        if (avatarSurfaceView != null) {
            avatarSurfaceView.destroy();
        }

        // shutdown background executor if not already
        if (backgroundExecutor != null && !backgroundExecutor.isShutdown()) {
            backgroundExecutor.shutdown();
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        if (completionAnimator != null) {
            completionAnimator.cancel();
            completionAnimator = null;
        }
    }

    /**
     * Implemented by the host. isSoundOn is read at bind time and after each toggle, onSkipClicked
     * comes from the skip text, and onLoadingComplete fires once for each completion animation
     * that ends without a cancel.
     */
    public interface PlayableLoadingListener {
        /**
         * 获取声音状态
         */
        boolean isSoundOn();

        /**
         * 静音或开启声音
         */
        void toggleSound();

        /**
         * 跳过加载页
         */
        void onSkipClicked();

        /**
         * 加载页面完成，可进入下一阶段
         */
        void onLoadingComplete();
    }
}
