/*
 * Groups the player's listener interface and its completion event; the class holds no state
 * itself.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/** The reward video player's event contract. */
public final class VideoPlayback {
    /** What the player tells its host; progress is 0..100. */
    public interface Listener {
        void onProgressUpdate(int progress);

        void onPlayCompleted();

        void onPlayResumed();

        void onPlayError();

        void onPlayPaused();

        void onPlayStarted();

        void onPlayReset();
    }

    /** Posted on the host's event bus when the ad's video has played to its end. */
    public static final class PlayCompletedEvent {
        /**
         * Carries the ad, so bus subscribers can tell whose video has ended.
         */
        public final AdInfo adInfo;

        public PlayCompletedEvent(AdInfo adInfo) {
            this.adInfo = adInfo;
        }
    }
}
