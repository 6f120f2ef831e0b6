/*
 * Reports its width to the text layout through getSize and paints the drawable through draw. Both
 * rely on the drawable's bounds being set before the span is laid out.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Draws a bounded drawable in place of one character, centred on the text line, with a gap of
 * marginPx between it and the text that follows.
 */
public final class TextImageSpan extends ImageSpan {
    public final int marginPx;

    public TextImageSpan(Drawable drawable, int marginPx) {
        super(drawable);
        this.marginPx = marginPx;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the drawable's right bound plus the margin. For example, bounds 0..40 with
        // marginPx 8 reserve 48 px. fm is left untouched, so the line height comes from the text.
        return getDrawable().getBounds().right + marginPx;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the drawable vertically. With top 0, bottom 60 and a drawable 40 px tall, it
        // shifts down (60 - 0 - 40) / 2 = 10 px. The save and restore pair keeps this translation
        // off later drawing.
        canvas.translate(x, top + (bottom - top - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
