/*
 * Jumps the store view's listView straight to its first row, without animation, when the bound
 * view is clicked.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class ToTopClickListener
  implements View.OnClickListener
{
  final BookStoreRecommendView storeView;

  ToTopClickListener(BookStoreRecommendView storeView)
  {
    this.storeView = storeView;
  }

  @Override
  public final void onClick(View view)
  {
    this.storeView.listView.setSelection(0);
  }
}
