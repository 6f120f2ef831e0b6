/*
 * A text span that draws its range bold in COLOR, at a size given in sp, shifted by an amount
 * given in dp; both amounts are converted to pixels once, in the constructor, using the given
 * context's display metrics.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * Highlights part of the popup's copy (the seconds): bold, in the accent colour, at sizeSp, and
 * lowered by dropDp so the larger digits sit centred on the line.
 */
public final class ColorSpanFactory extends MetricAffectingSpan {
    public static final int COLOR = 0xFFFF4D4F;
    public final float textSizePx;
    public final int dropPx;

    public ColorSpanFactory(int sizeSp, int dropDp, Context context) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics());
        dropPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dropDp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(textSizePx);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The shift is added to rather than set, so it stacks with any shift other spans have
        // already applied to the paint.
        paint.baselineShift += dropPx;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing repeats the measuring changes, so the drawn text matches the measured size and
        // shift, and then adds the colour, which does not affect measurement.
        updateMeasureState(paint);
        paint.setColor(COLOR);
    }
}
