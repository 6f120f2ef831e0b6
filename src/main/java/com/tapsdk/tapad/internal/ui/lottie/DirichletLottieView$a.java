package com.tapsdk.tapad.internal.ui.lottie;

import com.tapsdk.tapad.ResultListener;
import com.tapsdk.tapad.vb;

/** Hands an animation loaded for a DirichletLottieView to that view. */
public final class DirichletLottieView$a implements ResultListener<vb> {
    public final DirichletLottieView view;

    public DirichletLottieView$a(DirichletLottieView view) {
        this.view = view;
    }

    @Override
    public void onResult(vb animation) {
        a(this, animation);
    }

    public static void a(DirichletLottieView$a listener, vb animation) {
        listener.view.setAnimation(animation);
    }
}
