/*
 * Stand-in for the wheel widget library's WheelView (the reader menu's time picker): holds an
 * adapter and the chosen item, which setCurrentItem changes (wrapping round when cyclic), and
 * draws the chosen item's text.
 */
package com.jaltelio.QDReader.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the wheel library's WheelView, this stub takes no touch input and never scrolls; it draws
 * only the chosen item, centred, and none of its neighbours.
 */
public class WheelView extends View {
    public int textSize = 24;
    private NumericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public NumericWheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic() {
        cyclic = true;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) return;
        String text = adapter.getItem(currentItem);
        if (text == null) return;
        paint.setTextSize(textSize * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3f, paint);
    }
}
