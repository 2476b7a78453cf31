/*
 * Handles a tap on one row of an expandable book list whose owning adapter records the selected
 * position and the currently open tag panel. The listener updates both through the adapter's
 * static accessors and animates the panels. When it opens a row, it sets that row's shelf button
 * from the stored book. In every case it ends by asking the adapter to refresh the rows on screen.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;
import com.jaltelio.QDReader_C90.R;

final class ShelfAddClickListener
  implements View.OnClickListener
{
  final BookListAdapter5 owner;
  private final BookViewHolder holder;
  private final int position;

  ShelfAddClickListener(BookListAdapter5 paramExpandableBookListAdapter, BookViewHolder paramBookViewHolder, int paramInt)
  {
    this.owner = paramExpandableBookListAdapter;
    this.holder = paramBookViewHolder;
    this.position = paramInt;
  }

  // Collapses the tags of this item if they are shown; otherwise expands this item,
  // updates its shelf button and collapses the previously expanded item.
  @Override
  public final void onClick(View paramView)
  {
    if (this.holder.tagsContainer.isShown())
    {
      BookListAdapter5.setSelectedPosition(this.owner, -1);
      BookListAdapter5.setCurrentLayout(this.owner, null);
      SlideAnimationHelper.animateLayout(this.holder.tagsContainer, true);
    }
    else
    {
      BookListAdapter5.setSelectedPosition(this.owner, this.position);
      SlideAnimationHelper.animateLayout(this.holder.tagsContainer, false);
      // The stored book is looked up by the readPosition of the host's record at this row's
      // position, together with the current user's id.
      BookEntity localBookEntity = BookDao.getBook(((BookRecord)BookListAdapter5.getHost(this.owner).topBooks.get(this.position)).readPosition, BookListAdapter5.getHost(this.owner).activity.app.getQdUserId());
      // Shows the add button, enabled, when there is no stored book or its categoryId is -100; any
      // other stored book disables the button and shows the already-added text.
      if ((localBookEntity == null) || (localBookEntity.categoryId == -100))
      {
        this.holder.shelfButton.setEnabled(true);
        ((TextView)this.holder.shelfButton).setText(R.string.jiaru_shujia);
      }
      else
      {
        this.holder.shelfButton.setEnabled(false);
        ((TextView)this.holder.shelfButton).setText(R.string.yijiaru_shujia);
      }
      // The selected position was set to this row just before, so the first check passes here; any
      // recorded earlier panel is collapsed, and then this row's panel becomes the current one.
      if ((BookListAdapter5.getSelectedPosition(this.owner) != -1) && (BookListAdapter5.getCurrentLayout(this.owner) != null))
        SlideAnimationHelper.animateLayout(BookListAdapter5.getCurrentLayout(this.owner), true);
      BookListAdapter5.setCurrentLayout(this.owner, this.holder.tagsContainer);
    }
    BookListAdapter5.refreshShownItems(this.owner);
  }
}
