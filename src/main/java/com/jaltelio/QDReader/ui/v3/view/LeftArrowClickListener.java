/*
 * Clicking animates the store view's gallery to the page before its currentPage, for example from
 * page 3 to page 2.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class LeftArrowClickListener
  implements View.OnClickListener
{
  final BookStoreRecommendView storeView;

  LeftArrowClickListener(BookStoreRecommendView storeView)
  {
    this.storeView = storeView;
  }

  @Override
  public final void onClick(View view)
  {
    this.storeView.gallery.setCurrentItem(this.storeView.currentPage - 1, true);
  }
}
