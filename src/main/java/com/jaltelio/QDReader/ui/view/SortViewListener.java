/*
 * PageBlock implementation that only keeps a reference to its BookStoreSearchSortView and adds no
 * members of its own.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.PageBlock;

final class SortViewListener implements PageBlock {
  final BookStoreSearchSortView sortView;

  SortViewListener(BookStoreSearchSortView paramBookStoreSearchSortView)
  {
    this.sortView = paramBookStoreSearchSortView;
  }

}
