/*
 * Lets the user drag BrowserView's iconLayout up and down. A down event records the raw Y; each
 * move shifts the layout by the change since the previous event, clamped between 0 and menuOffset;
 * an up event ends the drag. The resulting top is stored in layoutTargetTop.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

//被拖动View的事件Listener
final class DragTouchListener implements View.OnTouchListener {
    final BrowserView outer;
    int startY;
    boolean isDragging;//是否是从原始位置上开始的一个拖动动作

    DragTouchListener(BrowserView bv) {
        this.outer = bv;
        this.isDragging = false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int curY = (int) event.getRawY();
                int moveDist = curY - startY;
                //如果移动距离基本比较小，就视为普通的触屏查询操作；
                //如果从原始位置开始移动就视为已经开始拖动
                if (this.isDragging || moveDist <= -20 || moveDist >= 20) {
                    isDragging = true;
                } else {
                    isDragging = false;
                    return ret;
                }
                int top = moveDist + outer.iconLayout.getTop();
                int bottom = moveDist + outer.iconLayout.getBottom();
                //判断上下是不是已经到头了
                if (top < 0) {
                    top = 0;
                    bottom = 0 + outer.iconLayout.getHeight();
                }
                if (bottom > outer.menuOffset) {
                    bottom = outer.menuOffset;
                    top = outer.menuOffset - outer.iconLayout.getHeight();
                }
                //上下边缘都没超过，因此显示变化区域可移动
                outer.iconLayout.layout(0, top, outer.iconLayout.getRight(), bottom);
                outer.layoutTargetTop = top;
                //拖动一部分之后之前保存起来的startY需要替换了
                startY = curY;
                ret = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.isDragging) {
                    this.isDragging = false;
                    // Returning true for the release after a drag consumes it, so it is not also
                    // handled as a click.
                    ret = true;
                }
                break;
            }
        }
        return ret;
    }
}
