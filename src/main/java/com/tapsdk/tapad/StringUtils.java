/*
 * Tests whether a string has text; null and "" both count as empty.
 */
package com.tapsdk.tapad;

import android.text.TextUtils;

/** Text checks. */
public final class StringUtils {
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
