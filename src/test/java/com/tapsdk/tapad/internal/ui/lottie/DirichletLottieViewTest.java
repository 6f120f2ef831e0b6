/*
 * Plays one animation served by AdServerStub in a DirichletLottieView, first once and then
 * looping, and checks the drawable, scale type, duration, end state and callbacks. play builds and
 * shows an Activity hosting the view, sets its options and listeners, and starts the load from the
 * URL. It then blocks until the end or repeat it waits for has been counted.
 */
package com.tapsdk.tapad.internal.ui.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import adserver.AdServerStub;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.widget.ImageView;

import com.tapsdk.tapad.OaidTest;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// DirichletLottieView playing the stand-in's 1 s animation (files/anim.json) through LottieTask and Lottie.
@RunWith(RobolectricTestRunner.class)
public class DirichletLottieViewTest {
    private final AtomicInteger ends = new AtomicInteger();
    /**
     * Counts onAnimationRepeat on the drawable. Both plays share it, and the first play asserts it
     * is still 0, so any later count comes from the looping play.
     */
    private final AtomicInteger repeats = new AtomicInteger();

    private DirichletLottieView play(String url, boolean loop) throws InterruptedException {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        DirichletLottieView view = new DirichletLottieView(controller.get());
        controller.get().setContentView(view);
        controller.start().resume().visible();
        // Robolectric's window starts hidden to the app, and a hidden drawable defers playing.
        view.getViewRootImpl().dispatchAppVisibility(true);
        // Checked below as ScaleType.FIT_XY.
        view.setAutoScaleToFill(true);
        view.setLoop(loop);
        view.setAutoPlay(true);
        view.setOnAnimationEnd(ends::incrementAndGet);
        view.lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                repeats.incrementAndGet();
            }
        });
        view.setAnimationFromUrl(url);
        // Idling the main looper also runs the animation's frames, advancing the clock. Waits until
        // the animation has loaded and ended (or, looping, repeated), at most 30 s on a busy machine.
        OaidTest.await(() -> view.getDrawable() != null && (loop ? repeats.get() : ends.get()) >= 1, 30_000);
        return view;
    }

    @Test
    public void playsServedAnimationOnceOrLooping() throws Exception {
        // Port 0 takes any free port; the stop in finally frees it even when an assertion fails.
        AdServerStub server = AdServerStub.start(0);
        try {
            DirichletLottieView once = play(server.baseUrl() + "/files/anim.json", false);
            assertSame(once.lottieDrawable, once.getDrawable());
            assertEquals(ImageView.ScaleType.FIT_XY, once.getScaleType());
            // The composition lasts 1000 ms, give or take 1.
            assertEquals(1000f, once.lottieDrawable.getComposition().getDuration(), 1f);
            // A single play ends at full progress and stops animating.
            assertEquals(1f, once.lottieDrawable.getProgress(), 0f);
            assertFalse(once.lottieDrawable.isAnimating());
            assertEquals(1, ends.get());
            assertEquals(0, repeats.get());

            // Robolectric caps an infinite repeat count at one repeat, so looping shows as repeats.
            play(server.baseUrl() + "/files/anim.json?loop", true);
            // The server takes the file name from the path alone, so the ?loop query serves the
            // same file.
            assertTrue(repeats.get() >= 1);
        } finally {
            server.stop();
        }
    }
}
