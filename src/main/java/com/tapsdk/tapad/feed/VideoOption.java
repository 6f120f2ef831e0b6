/*
 * The Builder takes no settings, and build returns a new, empty VideoOption on each call.
 */
package com.tapsdk.tapad.feed;

/**
 * The host's options for a feed ad's video.
 */
public class VideoOption {
    public static class Builder {
        public Builder() {
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
