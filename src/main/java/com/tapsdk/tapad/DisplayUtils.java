/*
 * Holds process-wide display metrics and a debug flag as static fields, plus dp-to-pixel
 * conversion and a clock read.
 */
package com.tapsdk.tapad;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class DisplayUtils {

    public static float density = 1;
    public static int screenWidth, screenHeight;

    public static boolean debugMode;


    /**
     * With density 2.5, 10.3 dp gives 25.75, which rounds to 26.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * density);
    }


    public static long currentTimeMillis() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Beijing"));
        return calendar.getTimeInMillis();
    }
}
