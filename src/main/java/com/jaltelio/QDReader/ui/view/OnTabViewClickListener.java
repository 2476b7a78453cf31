/*
 * Callback that is handed the view of the tab that was chosen.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

public abstract interface OnTabViewClickListener
{
  public abstract void onTabViewClicked(View paramView);
}
