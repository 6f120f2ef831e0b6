/*
 * Immutable pair of a game's title and app id.
 */
package com.tapsdk.tapad;

/** The game shown on a splash ad's game card. */
public final class GameInfo {
    public final String title;
    public final String appId;

    public GameInfo(String title, String appId) {
        this.title = title;
        this.appId = appId;
    }
}
