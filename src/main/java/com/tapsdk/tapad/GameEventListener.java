/*
 * Callbacks a playable ad receives from its running game.
 */
package com.tapsdk.tapad;

/**
 * The playable ad's reactions to its game: end card, game ready, render failure, install.
 */
public interface GameEventListener {
    void onGameEnd();

    void onGameReady();

    void onRenderFail();

    void onInstall();
}
