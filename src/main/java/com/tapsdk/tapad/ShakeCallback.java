/*
 * Receives two events from a ShakeDetector: listening started, and one shake triggered.
 */
package com.tapsdk.tapad;

/** What a ShakeDetector tells: it started listening, and a shake of the given trigger type happened. */
public interface ShakeCallback {
    void onShakeStart();

    void onShakeTriggered(int triggerType);
}
