/*
 * ImageView that takes the width its parent offers and a height in the drawable's aspect ratio;
 * FIT_XY then stretches the picture to exactly that box.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image (an ad banner) drawn at the full width it is given, its height following the picture's
 * proportions.
 */
public class QDScaleImageView extends ImageView {

    public QDScaleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public QDScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Without a drawable, or with a non-positive intrinsic width (a color drawable reports
        // -1), normal ImageView measuring applies, which also keeps the division below from
        // dividing by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps precision: width 720 and a 640×100 picture give 72000
        // / 640 = 112 px, with the fraction dropped.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
