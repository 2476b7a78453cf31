/*
 * Callback that BookListActionMenu.addToShelf registers on the activity together with a book.
 * onSet reloads the stored book by its bookId and the app's current user id, then deletes that
 * book's files; onCancel does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.ActionCallback;

final class BookOperationCallback
  implements ActionCallback
{
  private final BookEntity book;
  final BookListActionMenu outer;

  BookOperationCallback(BookListActionMenu paramBookListActionMenu, BookEntity paramBookEntity)
  {
    this.outer = paramBookListActionMenu;
    this.book = paramBookEntity;
  }

  @Override
  public final void onSet()
  {
    BookManager.deleteBookFiles(BookDao.getBook(this.book.bookId, this.outer.activity2.app.getQdUserId()), this.outer.activity2);
  }

  @Override
  public final void onCancel()
  {
  }
}
