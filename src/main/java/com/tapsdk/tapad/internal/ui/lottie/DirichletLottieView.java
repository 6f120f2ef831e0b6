/*
 * Loads a Lottie animation from a URL or from JSON text and plays it in this ImageView through the
 * one LottieDrawable the view owns. Both loaders turn Lottie's LottieResult into a TaskResult
 * through result. A loaded animation then reaches setAnimation, which attaches the composition to
 * the drawable and starts it if autoPlay is already set. Repeat, loop and end-callback settings
 * live on the drawable or in fields, so they can be made before or after loading, but autoPlay
 * only counts at the moment an animation arrives.
 */
package com.tapsdk.tapad.internal.ui.lottie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.tapsdk.tapad.LottieTask;
import com.tapsdk.tapad.ResultListener;
import com.tapsdk.tapad.TaskResult;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.LoadedAnimation;

/**
 * Plays a Lottie animation from a URL. The animation is fetched and parsed in the background by
 * a LottieTask and played by Lottie's LottieDrawable, shown as this view's image. Settings made
 * before the animation arrives apply when it does.
 */
public class DirichletLottieView extends ImageView {
    /**
     * The same drawable is used for the view's whole life: each new animation replaces its
     * composition, not the drawable, so the listener and repeat settings carry over.
     */
    public final LottieDrawable lottieDrawable = new LottieDrawable();
    public boolean autoPlay;
    public Runnable onAnimationEnd;

    public DirichletLottieView(Context context) {
        this(context, null);
    }

    public DirichletLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is added once and reads onAnimationEnd only when an animation ends, so a
        // callback set later is still the one that runs.
        lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationEnd != null) {
                    onAnimationEnd.run();
                }
            }
        });
    }

    /** Stretches the animation over the whole view, or fits it inside keeping its shape. */
    public void setAutoScaleToFill(boolean fill) {
        setScaleType(fill ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
    }

    public void setLoop(boolean loop) {
        // A count of 0 plays the animation once, and INFINITE repeats it until it is stopped.
        lottieDrawable.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
    }

    public void setRepeatCount(int count) {
        lottieDrawable.setRepeatCount(count);
    }

    public void setAutoPlay(boolean autoPlay) {
        // Only setAnimation reads this, so turning it on after an animation is already shown does
        // not start that animation.
        this.autoPlay = autoPlay;
    }

    /** Run when the animation ends, which a looping one never does. */
    public void setOnAnimationEnd(Runnable onAnimationEnd) {
        this.onAnimationEnd = onAnimationEnd;
    }

    public void setAnimationFromUrl(String url) {
        loadFromUrl(this, getContext(), url);
    }

    /** Shows a loaded animation, and plays it when auto-play is set. */
    public void setAnimation(LoadedAnimation animation) {
        lottieDrawable.setComposition(animation.composition);
        // Set again so the view takes the drawable's new intrinsic size.
        setImageDrawable(null);
        setImageDrawable(lottieDrawable);
        if (autoPlay) {
            // Without autoPlay, the drawable holds the composition until playAnimation is called
            // on it.
            lottieDrawable.playAnimation();
        }
    }

    /** Loads the animation at url in the background; it is shown on the main thread when ready. */
    public static void loadFromUrl(DirichletLottieView view, Context context, String url) {
        // The URL is fetched and parsed synchronously inside the task's work. result turns a
        // missing composition into a failed TaskResult that carries Lottie's exception, and the
        // failure listener logs that exception with the URL.
        new LottieTask<LoadedAnimation>(() -> result(url, LottieCompositionFactory.fromUrlSync(context, url)))
                .addSuccessListener(new AnimationListener(view))
                .addFailureListener(error -> TapADLogger.e("animation not loaded: " + url, error));
    }

    /** Shows an animation given as JSON text at once. */
    public static void showJson(DirichletLottieView view, String json) {
        // The JSON is parsed on the calling thread with a null cache key, and the resulting
        // LoadedAnimation has no URL.
        TaskResult<LoadedAnimation> result = result(null, LottieCompositionFactory.fromJsonStringSync(json, null));
        if (result.value == null) {
            TapADLogger.e("animation not parsed", result.exception);
            return;
        }
        view.setAnimation(result.value);
    }

    private static TaskResult<LoadedAnimation> result(String url, LottieResult<LottieComposition> result) {
        // A TaskResult carries either the composition or the exception, never both; a null value
        // makes the result a failure.
        return result.getValue() == null
                ? new TaskResult<LoadedAnimation>(result.getException()) : new TaskResult<>(new LoadedAnimation(url, result.getValue()));
    }

    /** Hands an animation loaded for a DirichletLottieView to that view. */
    public static final class AnimationListener implements ResultListener<LoadedAnimation> {
        /**
         * The listener holds the view strongly for as long as the listener itself is held.
         */
        public final DirichletLottieView view;

        public AnimationListener(DirichletLottieView view) {
            this.view = view;
        }

        @Override
        public void onResult(LoadedAnimation animation) {
            deliver(this, animation);
        }

        public static void deliver(AnimationListener listener, LoadedAnimation animation) {
            listener.view.setAnimation(animation);
        }
    }
}
