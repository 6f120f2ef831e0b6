/*
 * A single float helper; for example, c(10, 2, 0.5f, 2) = 8 * 0.5 + 2 = 6, which is halfway from 2
 * to 10.
 */
package io.flutter.view;

/**
 * Linear interpolation: c(a, b, t, d) = (a - b) * t + d, so c(end, start, t, start) moves from start
 * to end as t goes from 0 to 1.
 */
public final class g_2 {
    public static float c(float a, float b, float t, float d) {
        return (a - b) * t + d;
    }
}
