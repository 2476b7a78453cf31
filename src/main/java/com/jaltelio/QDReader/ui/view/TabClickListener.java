/*
 * Click handler for tabs: the clicked view's Integer tag is the tab index, which is passed to the
 * owner's tab selector.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class TabClickListener implements View.OnClickListener
{
  final DragableTabCenter owner;

  TabClickListener(DragableTabCenter paramDragableTabCenter)
  {
    this.owner = paramDragableTabCenter;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.owner.tabSelector.selectTab(((Integer)paramView.getTag()).intValue());
  }
}
