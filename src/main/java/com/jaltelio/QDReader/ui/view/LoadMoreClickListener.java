/*
 * When the view is clicked, moves the owning channel view's gallery pager one page past its
 * currentPage, with smooth scrolling.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class LoadMoreClickListener
  implements View.OnClickListener
{
  final BookStoreChannelView owner;

  LoadMoreClickListener(BookStoreChannelView paramBookStoreChannelView)
  {
    this.owner = paramBookStoreChannelView;
  }

  @Override
  public final void onClick(View paramView)
  {
    BookStoreChannelView.getGalleryPager(this.owner).setCurrentItem(1 + this.owner.currentPage, true);
  }
}
