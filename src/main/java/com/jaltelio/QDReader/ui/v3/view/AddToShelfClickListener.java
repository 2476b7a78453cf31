/*
 * Toggles the action menu of a recommended-book row. Opening a row closes the one opened before
 * it. Clicking a row whose menu is shown collapses it and clears the owner's selected position to
 * -1 and its menu to null. Clicking a closed row first sets the add-to-shelf button from the
 * stored book record. It then collapses the previously recorded menu, records this row's position
 * and menu in the owner, and expands it.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.htmlview.RowMenuHelper;
import com.jaltelio.QDReader_C90.R;

final class AddToShelfClickListener implements View.OnClickListener {
  final BookListAdapter owner;
  private final RecommendItemViewHolder holder;
  private final int position;

  AddToShelfClickListener(BookListAdapter owner, RecommendItemViewHolder holder, int position) {
    this.owner = owner;
    this.holder = holder;
    this.position = position;
  }

  public final void onClick(View view) {
    if (holder.menu.isShown()) {
      BookListAdapter.setSelectedPosition(owner, -1);
      BookListAdapter.setMenuLayout(owner, null);
      RowMenuHelper.setMenuCollapsed(holder.menu, true);
    } else {
      BookEntity book = BookDao.getBook(
          BookListAdapter.getBooks(owner).optJSONObject(position).optInt("BookId"),
          BookListAdapter.getActivity(owner).app.getQdUserId());
      // A book counts as shelved only when a record exists for this BookId and user and its
      // categoryId is not -100. A missing record or a categoryId of -100 leaves the button
      // enabled.
      if (book != null && book.categoryId != -100) {
        holder.addShelf.setEnabled(false);
        ((TextView) holder.addShelf).setText(R.string.yijiaru_shujia);
      } else {
        holder.addShelf.setEnabled(true);
        ((TextView) holder.addShelf).setText(R.string.jiaru_shujia);
      }
      // close the menu of the previously opened item first
      if (BookListAdapter.getSelectedPosition(owner) != -1
          && BookListAdapter.getMenuLayout(owner) != null)
        RowMenuHelper.setMenuCollapsed(BookListAdapter.getMenuLayout(owner), true);
      BookListAdapter.setSelectedPosition(owner, position);
      BookListAdapter.setMenuLayout(owner, holder.menu);
      RowMenuHelper.setMenuCollapsed(holder.menu, false);
    }
  }
}
