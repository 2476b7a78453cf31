/*
 * Callback that receives a QDSlidingPaneLayout and one of its child views.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

abstract interface PanelSlideCallback
{
  public abstract void onPanelUpdate(QDSlidingPaneLayout layout, View view);
}
