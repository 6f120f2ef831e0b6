/*
 * Holds the presenter for the splash shake listener. Listener declares no methods, so this class
 * only carries the presenter.
 */
package com.tapsdk.tapad;

/** Lets a splash shake reach the splash ad's presenter, which routes the click. */
public final class SplashShakeCallback implements SplashShakeHelper.Listener {
    public final SplashAdPresenter presenter;

    public SplashShakeCallback(SplashAdPresenter presenter) {
        this.presenter = presenter;
    }
}
