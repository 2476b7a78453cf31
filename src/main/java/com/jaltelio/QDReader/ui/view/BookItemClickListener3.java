/*
 * Handles the add-to-shelf and read buttons of a book search list row. The row position comes from
 * the clicked view's tag, and that search result's JSON supplies the book id, name, author and an
 * optional "From" source. A book is added through the activity only when no stored entry exists
 * for the current user or its category is -100; otherwise a toast reports that it already exists.
 * Reading opens the book by id only when the id is positive.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookResponse;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class BookItemClickListener3 implements View.OnClickListener {
    final BookSearchAdapter owner;

    BookItemClickListener3(BookSearchAdapter owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        // The tag must hold a decimal row index; a non-numeric tag throws NumberFormatException
        // before the list is checked.
        int position =Integer.valueOf(view.getTag().toString());
        if(BookSearchAdapter.getBooks(owner) == null || BookSearchAdapter.getBooks(owner).size()==0)
            return;

        BookResponse bookResponse = (BookResponse) BookSearchAdapter.getBooks(owner).get(position);
        JSONObject jItem = bookResponse!=null?bookResponse.json:null;
        String authorname = jItem.optString("AuthorName");
        int bookid = jItem.optInt("BookId");
        String bookname = jItem.optString("BookName");
        String from = "";
        if(jItem.has("From"))
            from =  jItem.optString("From");
        // The stored book is looked up for both buttons, keyed by the book id and the current
        // user's id, though only the shelf branch uses it.
        BookEntity bookEntity = BookDao.getBook(bookid, (BookSearchAdapter.getActivity(owner).app).getQdUserId());
        if(view.getId()== R.id.bookstore_list_item_add_shelf){
            if(bookEntity == null || bookEntity.categoryId == -100) {
                BaseActivity baseactivity = BookSearchAdapter.getActivity(owner);
                int type = (BookSearchAdapter.getActivity(owner).app).pendingCount;
                baseactivity.addBookToShelf(bookid, bookname, authorname, true, "SearchViewOpenBook", from);
            }else {
                BookSearchAdapter.getActivity(owner).toaster.show(BookSearchAdapter.getActivity(owner),BookSearchAdapter.getActivity(owner).getString(R.string.benshu_yicunzai),0);
            }
        }else if(view.getId() == R.id.bookstore_list_item_menu_read) {
            if (bookid > 0) {
                BookSearchAdapter.getActivity(owner).openBook(bookid,"SearchViewOpenBook");
            }
        }
    }
}
