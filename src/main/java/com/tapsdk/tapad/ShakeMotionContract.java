package com.tapsdk.tapad;

/** The shake capsule view's side as its hosts see it (ShakeMotionView). */
public interface ShakeMotionContract {
}
