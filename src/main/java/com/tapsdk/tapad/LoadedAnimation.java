/*
 * Holds an animation's source URL together with its parsed Lottie composition.
 */
package com.tapsdk.tapad;

import com.airbnb.lottie.LottieComposition;

/** An animation loaded for a DirichletLottieView: where it came from and Lottie's parsed form. */
public final class LoadedAnimation {
    public final String url;
    public final LottieComposition composition;

    public LoadedAnimation(String url, LottieComposition composition) {
        this.url = url;
        this.composition = composition;
    }
}
