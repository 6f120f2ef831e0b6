/*
 * Blends two packed ARGB colors. The color channels are unpacked to 0..1, decoded from sRGB to
 * linear light, combined per channel with the factor, encoded back to sRGB and repacked. Alpha is
 * blended without the curve.
 */
package com.tapsdk.tapad;

public abstract class ColorUtils {
    public static float srgbToLinear(float c) {
        // Piecewise sRGB decode: values at or below 0.04045 are scaled linearly (0.04 becomes
        // about 0.0031), and others use the power curve (0.5 becomes about 0.214).
        return c <= 0.04045f ? c / 12.92f : (float) Math.pow((c + 0.055f) / 1.055f, 2.4f);
    }

    public static int lerpColor(float factor, int startColor, int endColor) {
        // Extract sRGB components and normalize to [0, 1]
        float sR0 = ((startColor >> 16) & 0xFF) / 255.0f;
        float sG0 = ((startColor >> 8) & 0xFF) / 255.0f;
        float sB0 = (startColor & 0xFF) / 255.0f;
        // Alpha is in the top byte. The & 0xFF mask keeps it in 0..255 even when >> sign-fills a
        // negative color int.
        float a0 = ((startColor >> 24) & 0xFF) / 255.0f;

        float sR1 = ((endColor >> 16) & 0xFF) / 255.0f;
        float sG1 = ((endColor >> 8) & 0xFF) / 255.0f;
        float sB1 = (endColor & 0xFF) / 255.0f;
        float a1 = ((endColor >> 24) & 0xFF) / 255.0f;

        // Convert to linear RGB space for interpolation
        float r0 = srgbToLinear(sR0);
        float g0 = srgbToLinear(sG0);
        float b0 = srgbToLinear(sB0);

        float r1 = srgbToLinear(sR1);
        float g1 = srgbToLinear(sG1);
        float b1 = srgbToLinear(sB1);

        // Linear interpolation in linear color space
        float a = io.flutter.view.g_2.c(a1, a0, factor, a0);
        float linearR = io.flutter.view.g_2.c(r1, r0, factor, r0);
        float linearG = io.flutter.view.g_2.c(g1, g0, factor, g0);
        float linearB = io.flutter.view.g_2.c(b1, b0, factor, b0);

        // Convert back to sRGB space
        float srgbR = linearR <= 0.0031308f ? linearR * 12.92f
                : (float) (Math.pow(linearR, 1.0f / 2.4f) * 1.055f - 0.055f);
        float srgbG = linearG <= 0.0031308f ? linearG * 12.92f
                : (float) (Math.pow(linearG, 1.0f / 2.4f) * 1.055f - 0.055f);
        float srgbB = linearB <= 0.0031308f ? linearB * 12.92f
                : (float) (Math.pow(linearB, 1.0f / 2.4f) * 1.055f - 0.055f);

         // Each channel is rounded to the nearest integer, so 0.5 × 255 = 127.5 becomes 128.
         int alpha = Math.round(a * 255);
         int red = Math.round(srgbR * 255);
         int green = Math.round(srgbG * 255);
         int blue = Math.round(srgbB * 255);

        // Repacks as ARGB. An alpha of 128 or more sets the sign bit, which gives a negative int.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
