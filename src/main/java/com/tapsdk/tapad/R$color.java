package com.tapsdk.tapad;

/**
 * Color resource IDs, not ARGB values. Resolve them through Resources before painting, or the ID
 * itself is drawn as a color.
 */
public abstract class R$color {
    public static int tapad_color_green = 2131034968;
    public static int tapad_text_description = 2131034981;
}
