/*
 * Chains the objects: ShakeDetector notifies an InteractionDetector, which calls a
 * ViewCallbackAdapter wrapped around the Callback. start() gates listening on the ad's shake
 * support, and stop() releases the detector.
 */
package com.tapsdk.tapad;

import android.content.Context;

import com.tapsdk.tapad.model.entities.InteractionInfo;

/**
 * Listens for the shake an ad's interaction asks for and hands it to a Callback (a
 * ShakeClickCallback, through ViewCallbackAdapter).
 */
public final class InteractionTrigger {
    public final InteractionInfo interactionInfo;
    public final ShakeDetector detector;

    public InteractionTrigger(Context context, InteractionInfo interactionInfo, Callback callback) {
        this.interactionInfo = interactionInfo;
        // Built in the constructor, so the detector exists even if start() is never called or
        // returns false.
        this.detector = new ShakeDetector(context, interactionInfo,
                new InteractionDetector(new ViewCallbackAdapter(callback)));
    }

    /** Starts listening when the ad and the SDK's config allow shake; false otherwise. */
    public boolean start() {
        // Short-circuits, so the detector is not started when shake is unsupported.
        return ShakeUtils.supportsShake(interactionInfo) && detector.start();
    }

    public void stop() {
        // Releases the detector whether or not start() succeeded.
        detector.release();
    }

    public interface Callback {
    }
}
