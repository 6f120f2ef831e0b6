/*
 * Turns an input fraction into an output by table lookup. The constructor fixes an evenly spaced
 * sample table and its spacing. getInterpolation clamps the input, finds which neighbouring pair
 * of samples brackets it and how far along that pair it lies, then returns a helper's result for
 * those values. Subclasses only supply the table.
 */
package i0;

import android.view.animation.Interpolator;

import io.flutter.view.g_2;

public abstract class LookupTableInterpolator implements Interpolator {
    public final float[] values;

    public final float stepSize;

    public LookupTableInterpolator(float[] samples) {
        // The array is kept, not copied, so later changes to it change the curve.
        this.values = samples;
        // Needs at least two samples; stepSize is the share of the input range covered by one segment
        // between neighbouring samples.
        this.stepSize = 1.0f / (samples.length - 1);
    }

    @Override
    public final float getInterpolation(float x) {
        // Inputs at or beyond either end return that end value directly and never read the
        // samples.
        if (x >= 1.0f) {
            return 1.0f;
        }

        if (x <= 0.0f) {
            return 0.0f;
        }

        final float[] samples = this.values;
        // Clamping to length - 2 keeps index + 1 in range. With 11 samples and x = 0.95: index 9,
        // segment start 0.9, t = 0.5.
        final int index = Math.min((int) (x * (samples.length - 1)), samples.length - 2);
        // With 5 samples and x = 0.3: stepSize is 0.25, index 1, segment start 0.25, and t = 0.2.
        final float segmentSize = this.stepSize;
        final float segmentStart = index * segmentSize;
        final float t = (x - segmentStart) / segmentSize;
        final float start = samples[index];
        final float end = samples[index + 1];

        return g_2.c(end, start, t, start);
    }
}
