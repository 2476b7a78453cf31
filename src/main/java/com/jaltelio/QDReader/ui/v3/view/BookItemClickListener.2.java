package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.appdatacenter.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.v3.BookStore_SiteType_Activity;
import com.jaltelio.QDReader_C90.R;

// 推荐列表的书籍条目点击动作
final class BookItemClickListener implements View.OnClickListener {
    final BookStoreRecommendView host;

    BookItemClickListener(BookStoreRecommendView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // The tag holds the row position as a string or number, and it indexes recommendBooks.
        int position = Integer.valueOf(view.getTag().toString());
        String coverPath = ((BookRecord)(host.recommendBooks.get(position))).coverPath;
        // The book id is kept in the readPosition field of BookRecord.
        int bookId = ((BookRecord)(host.recommendBooks.get(position))).readPosition;// 书籍id
        // The book name is kept in the categoryName field.
        String bookName = ((BookRecord)(host.recommendBooks.get(position))).categoryName;// 书籍名称
        String desc = ((BookRecord)(host.recommendBooks.get(position))).summary;
        BookEntity book = BookDao.getBook(bookId, host.activity.app.getQdUserId());
        // 添加至书架
        if (view.getId() == R.id.book_list_item_add_shelf) {
            host.dismissMenu();
            // 已放入书架
            if (book != null && book.categoryId != -100) {
                host.activity.toaster.addToShelf(host.activity, BookStoreRecommendView.getBookCountText(host), 0);
            } else {
                BookStore_SiteType_Activity activity = host.activity;
                activity.addBookToShelf(bookId, bookName, coverPath, true,
                        "RecommendView", desc);
                // The button is disabled after adding so a second tap cannot add the book twice.
                view.setEnabled(false);
                ((TextView) view).setText(R.string.yijiaru_shujia);
            }
            // 点击菜单项时阅读
        } else if (view.getId() == R.id.book_list_item_menu_read) {
            // A book id of 0 or below opens nothing, and the menu stays open.
            if (bookId > 0) {
                host.activity.openBook(bookId, "RecommendView");
                host.dismissMenu();
            }
        }
    }
}
