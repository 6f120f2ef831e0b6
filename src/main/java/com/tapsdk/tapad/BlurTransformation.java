/*
 * Downscales the source bitmap by the sampling factor, blurs that small copy with two
 * one-dimensional box passes (rows, then columns), and returns the blurred small bitmap taken from
 * Glide's pool, so the result keeps the reduced size. radius and sampling are the only state, and
 * equals, hashCode and the disk cache key are all built from both, so Glide keeps one cached
 * result per pair.
 */
package com.tapsdk.tapad;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

// Glide transformation that blurs an image: a box blur of radius `radius` on a copy scaled down by `sampling`.
public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        // A sampling of 0 or less becomes 1, which keeps the divisions in transform from dividing
        // by zero; radius is stored as given.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division rounds down, and max keeps at least one pixel: a 100x60 source with
        // sampling 4 gives 25x15, and a 3-pixel-wide source gives width 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        // The pixels are copied out before small goes back to the pool, so the pool may reuse it
        // afterwards; when scaling returned the source itself, the source is not pooled.
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        if (small != toTransform) {
            pool.put(small);
        }
        // Two one-dimensional passes give the same square (2*radius+1)-wide window as a
        // two-dimensional box, for far fewer reads per pixel.
        blurPass(pixels, width, height, true);
        blurPass(pixels, width, height, false);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    // Averages each pixel with its neighbours within the radius along rows or along columns.
    private void blurPass(int[] pixels, int width, int height, boolean alongRows) {
        int length = alongRows ? width : height;
        int lines = alongRows ? height : width;
        // Each line is copied first, so every average reads unblurred values even while the same
        // line in pixels is being overwritten.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[alongRows ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                // The window is clamped at both ends and shrinks there: with radius 2 and length
                // 5, i=0 averages indices 0..2 (n=3) and i=2 averages 0..4 (n=5).
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    // The unsigned shift keeps alpha in 0..255; a signed shift would turn an
                    // opaque alpha negative.
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xFF;
                    g += (line[k] >> 8) & 0xFF;
                    b += line[k] & 0xFF;
                }
                int n = to - from + 1;
                // Each channel's quotient rounds down and stays within 0..255, so the four shifted
                // fields never overlap.
                pixels[alongRows ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The comma keeps the pairs apart: radius 2 with sampling 53 and radius 25 with sampling 3
        // give different keys.
        messageDigest.update(("BlurTransformation" + radius + "," + sampling).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Matches hashCode and the disk key field for field, so Glide treats two instances with
        // the same radius and sampling as one transformation.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ("BlurTransformation" + radius + "," + sampling).hashCode();
    }
}
