package com.jaltelio.QDReader.ui.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Applies each child's layer paint through ViewCompat so the child redraws with that paint.
 */
final class SlidingPaneLayerImpl extends SlidingPaneImpl
{

    SlidingPaneLayerImpl()
    {
    }

    @Override
    public final void invalidateChildRegion(QDSlidingPaneLayout qdslidingpanelayout, View view)
    {
        ViewCompat.setLayerPaint(view, ((QDSlidingPaneLayout.LayoutParams)view.getLayoutParams()).layerPaint);
    }
}
