/*
 * Holds a label and value pair for one option of a BookStoreSearchSortView, keeping a reference to
 * that owning view.
 */
package com.jaltelio.QDReader.ui.view;

final class SortOption
{
  public String label;
  public String value;
  final BookStoreSearchSortView owner;

  private SortOption(BookStoreSearchSortView paramBookStoreSearchSortView)
  {
    this.owner = paramBookStoreSearchSortView;
  }

  SortOption(BookStoreSearchSortView paramBookStoreSearchSortView, byte paramByte)
  {
    this(paramBookStoreSearchSortView);
  }
}
