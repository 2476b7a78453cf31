/*
 * Panel updater for QDSlidingPaneLayout that applies the layer paint held in each child's
 * LayoutParams to the child's view.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

final class SlidingPaneLayerImpl extends SlidingPaneImpl
{

    SlidingPaneLayerImpl()
    {
    }

    @Override
    public final void onPanelUpdate(QDSlidingPaneLayout qdslidingpanelayout, View view)
    {
        view.setLayerPaint(((QDSlidingPaneLayout.LayoutParams)view.getLayoutParams()).layerPaint);
    }
}
