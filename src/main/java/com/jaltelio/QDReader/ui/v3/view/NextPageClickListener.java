/*
 * On click, moves the host's gallery to one page past host.currentPage, passing true as the second
 * argument; what happens past the last page depends on the gallery.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class NextPageClickListener implements android.view.View.OnClickListener
{
  final BookStoreRecommendView host;
  
  NextPageClickListener(BookStoreRecommendView paramBookStoreRecommendView)
  {
    this.host = paramBookStoreRecommendView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.host.gallery.setCurrentItem(this.host.currentPage + 1, true);
  }
}
