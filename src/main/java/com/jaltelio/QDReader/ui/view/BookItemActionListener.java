/*
 * Handles clicks on a featured book item's add-to-shelf and read buttons. The clicked view's tag
 * holds an index into the owner's featuredBooks list. That ChapterDetail entry supplies the title,
 * the extra string, and the number in its size field, which is used as the book id. The locally
 * stored book record then decides whether the add is refused with a toast or passed to
 * addBookToShelf.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterDetail;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C90.R;

final class BookItemActionListener
  implements android.view.View.OnClickListener
{

  BookItemActionListener(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onClick(View view)
  {
    Object obj = view.getTag();
    // The tag must be a numeric string; a missing tag or a non-number throws here, because nothing
    // catches it.
    int i = Integer.valueOf(obj.toString()).intValue();
    String s = ((ChapterDetail)owner.featuredBooks.get(i)).title;
    int j = ((ChapterDetail)owner.featuredBooks.get(i)).size;
    String s1 = ((ChapterDetail)owner.featuredBooks.get(i)).extra;
    BookEntity bookentity = BookDao.getBook(j, owner.activity.app.getQdUserId());
    if(view.getId() == R.id.book_list_item_add_shelf)
    {
      // A stored book whose categoryId is -100 counts as not on the shelf, so the add goes ahead
      // as if no record existed.
      if(bookentity != null && bookentity.categoryId != -100)
      {
        owner.activity.toaster.show(owner.activity, owner.activity.getString(R.string.benshu_yicunzai), 0);
      } else
      {
        // pendingCount is set to 201 before the add, the same value BookListItemClickListener3
        // sets before opening a book.
        owner.activity.app.pendingCount = 201;
        ShowBookActivity showbookactivity = owner.activity;
        int flag = owner.activity.app.pendingCount;
        showbookactivity.addBookToShelf(j, s1, s, true, "ShowBookMain", null);
      }
    } else if(view.getId() == R.id.book_list_item_menu_read && j > 0)
    {
      owner.activity.openBook(j, "ShowBookMain");
    }
  }

  final ShowBookHeaderView owner;
}
