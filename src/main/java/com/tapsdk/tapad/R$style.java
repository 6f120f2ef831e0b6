package com.tapsdk.tapad;

/**
 * Style resource ID. Pass it where a theme or style ID is expected, never as a layout ID.
 */
public abstract class R$style {
    public static int TapAD_Dialog = 2131820984;
}
