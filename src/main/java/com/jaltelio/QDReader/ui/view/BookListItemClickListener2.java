/*
 * Handles the add-to-shelf and read buttons on one row of the owner's book list. The row index
 * comes from the clicked view's tag. The row's ChapterDetail supplies the book id in its size
 * field, plus the title and extra strings. Adding is refused with a toast when the user already
 * holds the book with a categoryId other than -100, and reading needs a positive id.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.ChapterDetail;
import com.jaltelio.QDReader.ui.v3.ShowBookLastPageActivity;
import com.jaltelio.QDReader_C90.R;

final class BookListItemClickListener2
  implements View.OnClickListener
{
  final LastPageView owner;

  BookListItemClickListener2(LastPageView paramLastPageView)
  {
    this.owner = paramLastPageView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The tag must hold a decimal string; anything else throws NumberFormatException, and an index
    // outside the list throws from get.
    int i = Integer.valueOf(paramView.getTag().toString()).intValue();
    String str1 = ((ChapterDetail)LastPageView.getBookList(this.owner).get(i)).title;
    int j = ((ChapterDetail)LastPageView.getBookList(this.owner).get(i)).size;
    String str2 = ((ChapterDetail)LastPageView.getBookList(this.owner).get(i)).extra;
    BookEntity localBookEntity = BookDao.getBook(j, this.owner.activity.app.getQdUserId());
    if (paramView.getId() == R.id.book_list_item_add_shelf)
    {
      if ((localBookEntity != null) && (localBookEntity.categoryId != -100))
      {
        this.owner.activity.toaster.showToast(this.owner.activity, this.owner.activity.getString(R.string.benshu_yicunzai), 0);
      }
      else
      {
        this.owner.activity.app.pendingCount = 201;
        ShowBookLastPageActivity localShowBookLastPageActivity = this.owner.activity;
        int k = this.owner.activity.app.pendingCount;
        localShowBookLastPageActivity.addBookToShelf(j, str2, str1, true, "LastPage", null);
      }
    }
    else if ((paramView.getId() == R.id.book_list_item_menu_read) && (j > 0))
    {
      this.owner.activity.openBook(j, "LastPage");
    }
  }
}
