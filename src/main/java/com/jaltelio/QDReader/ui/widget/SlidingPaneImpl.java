/*
 * Panel update callback that asks the layout to redraw just the given view's bounds on the next
 * animation frame.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

class SlidingPaneImpl implements PanelSlideCallback{
    @Override
    public void onPanelUpdate(QDSlidingPaneLayout layout, View view) {
        layout.postInvalidateOnAnimation(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
