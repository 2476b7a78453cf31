/*
 * Draws an emoji drawable inside text, ignoring the baseline passed in and placing the image from
 * the paint's font metrics instead.
 */
package com.jaltelio.QDReader.message;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情的ImageSpan
 * 
 */
public final class EmojiImageSpan extends ImageSpan {

    Drawable drawable;

    public EmojiImageSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, 
            int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        // Saving and restoring the canvas limits the translation to this one drawable, so later
        // spans draw from the original origin.
        canvas.save();

        int offset = paint.getFontMetricsInt().ascent;
        // Ascent minus top is the gap between the line's top extent and its ascent; for example
        // ascent -28 and top -32 shift the image 4 pixels below the line top.
        canvas.translate(x, top + offset
                - paint.getFontMetricsInt().top);
        drawable.draw(canvas);
        canvas.restore();
    }
}
