/*
 * Opens a BookListView's item menu for the row whose integer position is stored as the clicked
 * view's tag, parsed from the tag's string form.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
  final BookListView bookListView;

  MenuItemClickListener(BookListView bookListView) {
     this.bookListView = bookListView;
  }

  @Override
  public final void onClick(View view) {
     Object tag = view.getTag();
     int position = Integer.valueOf(tag.toString());
     this.bookListView.showItemMenu(view, position);
  }
}
