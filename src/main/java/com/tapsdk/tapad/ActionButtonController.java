/*
 * Holds one mutable field: the state an ad's action button shows, starting at DOWNLOAD.
 */
package com.tapsdk.tapad;

/**
 * Holds the state an ad's action button shows.
 */
public class ActionButtonController {
    public enum State {
        DOWNLOAD,
        DOWNLOADING,
        PAUSED,
        INSTALL,
        OPEN
    }

    public State state = State.DOWNLOAD;
}
