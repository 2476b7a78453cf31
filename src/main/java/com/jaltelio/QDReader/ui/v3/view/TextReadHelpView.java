/*
 * Translucent black overlay that draws guide lines dividing the screen into tap zones and three
 * white labels from string resources. The labels sit at half height: one on the left, one on the
 * right and one in the centre. The paint is set up once in the constructors, and onDraw recomputes
 * all geometry from the measured size on every pass.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

public class TextReadHelpView extends LinearLayout {

    BaseActivity activity;
    Paint paint;

    public TextReadHelpView(Context context) {
        super(context);
        activity = (BaseActivity)context;
        initPaint();
    }

    public TextReadHelpView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity)context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(5);
        // 0x66ffffff is white at about 40% alpha for the lines; the background 0x99000000 is black
        // at about 60% alpha.
        paint.setColor(0x66ffffff);
        paint.setTextSize(activity.dpToPx(18));
        this.setBackgroundColor(0x99000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Positions are in quarters of the size; for example, 800x1200 gives left 200 and top 300,
        // so the box spans x 200 to 600 and y 300 to 900.
        int left = getMeasuredWidth() / 4;
        int top = getMeasuredHeight() / 4;
        int right = getMeasuredWidth() / 4 * 3;
        // Five segments of four floats each (x0, y0, x1, y1): a vertical line at 3/4 width from
        // the top down to 3/4 height, the box's top, left and bottom edges, and a vertical line at
        // 1/4 width from 3/4 height to the bottom.
        float[] floats = new float[]{
                left * 3, 0, left * 3, top * 3,
                left, top, left * 3, top,
                left, top, left, top * 3,
                left, top * 3, left * 3, top * 3,
                left, top * 3, left, top * 4
        };
        // The colour is reset to translucent on each draw because the labels below leave the paint
        // opaque.
        paint.setColor(0x66ffffff);
        canvas.drawLines(floats, paint);

        paint.setColor(0xffffffff);
        // The y value is the text baseline at half height. The right label is right-aligned 10dp
        // from the edge using its measured width, and the centre label is centred from its own
        // measured width.
        canvas.drawText(activity.getString(R.string.shangyiye), activity.dpToPx(10), getMeasuredHeight() / 2, paint);
        float length = paint.measureText(activity.getString(R.string.xiayiye));
        canvas.drawText(activity.getString(R.string.xiayiye), getMeasuredWidth() - activity.dpToPx(10) - length, getMeasuredHeight() / 2, paint);

        length = paint.measureText(activity.getString(R.string.tanchu_caidan));
        canvas.drawText(activity.getString(R.string.tanchu_caidan), (getMeasuredWidth() - length) / 2, getMeasuredHeight() / 2, paint);
    }
}
