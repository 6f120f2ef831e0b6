/*
 * Checks a LookupTableInterpolator built from four samples, which split the input range into three
 * equal segments. Inputs at or past the ends give 0 and 1, and an input inside a segment blends
 * that segment's two samples.
 */
package i0;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LookupTableInterpolatorTest {
    private final LookupTableInterpolator interpolator = new LookupTableInterpolator(new float[] {0f, 0.5f, 0.6f, 1f}) {
    };

    @Test
    public void endsAreFixedAndSamplesAreBlended() {
        assertEquals(0f, interpolator.getInterpolation(-0.5f), 0f);
        assertEquals(0f, interpolator.getInterpolation(0f), 0f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0f);
        assertEquals(1f, interpolator.getInterpolation(2f), 0f);
        // Halfway through the first third: halfway between samples 0 and 0.5.
        assertEquals(0.25f, interpolator.getInterpolation(1f / 6f), 1e-5f);
        // Halfway through the last third: between 0.6 and 1.
        assertEquals(0.8f, interpolator.getInterpolation(5f / 6f), 1e-5f);
    }
}
