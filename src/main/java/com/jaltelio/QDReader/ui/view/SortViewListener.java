package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.WidgetMarker;

/**
 * Keeps a reference to the sort view and has no members of its own.
 */
final class SortViewListener implements WidgetMarker {
  final BookStoreSearchSortView sortView;

  SortViewListener(BookStoreSearchSortView paramBookStoreSearchSortView)
  {
    this.sortView = paramBookStoreSearchSortView;
  }

}
