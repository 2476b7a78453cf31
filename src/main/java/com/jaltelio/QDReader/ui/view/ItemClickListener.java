/*
 * Handles a tap on a bookshelf row whose view tag is its index into the pager view's shownBooks
 * list. It logs the open, may swap the listed entity for the stored record, and collapses the row
 * instead if its panel is the open one. Otherwise select mode toggles the book in selectedItems, a
 * recommended book is added to the shelf and opened in TextReadActivity, and any other book opens
 * through BookManager. Reads and writes the adapter's selectedPosition shared with the other row
 * listeners.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.SlideAnimationHelper;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

import java.io.File;
import java.util.Iterator;

final class ItemClickListener implements View.OnClickListener {
    final BooksListAdapter owner;

    ItemClickListener(BooksListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        // The row view's tag must hold an Integer index into shownBooks.
        Integer localInteger = (Integer) view.getTag();
        BookEntity localBookEntity = (BookEntity) BooksListAdapter.getOwner(owner).shownBooks.get(localInteger.intValue());
        // The logged position is one-based: index 0 is sent as "1".
        BooksListAdapter.getOwner(owner).activity.logCmfuEvent("OpenBookFromBookShelf", "", String.valueOf(1 + localInteger.intValue()),
                "GoToChapter", "", BooksListAdapter.getOwner(owner).activity.app.imei);
        // Only for volume id -100 outside select mode, the listed entity is replaced by the stored
        // record found by positionThree and the user id; if none is stored, the detail screen
        // opens and nothing else runs.
        if ((!BooksListAdapter.getOwner(owner).pagerView.isSelectMode()) && (BooksListAdapter.getOwner(owner).volume.id == -100)) {
            BookEntity bookEntity = BookDao.getBook(localBookEntity.positionThree, BooksListAdapter.getOwner(owner).activity.app.getQdUserId());
            if (bookEntity == null) {
                BooksListAdapter.getOwner(owner).pagerView.showBookDetail(localBookEntity);
                return;
            }
            localBookEntity = bookEntity;
        }
        // Tapping the row whose panel is open collapses it rather than opening the book; holders
        // are map keys, so the loop scans for the one currently bound to this index, and with no
        // match the tap falls through to the steps below.
        if (localInteger.intValue() == owner.selectedPosition) {
            Iterator iterator = BooksListAdapter.getViewHolderPositions(owner).keySet().iterator();
            while (iterator.hasNext()) {
                BookViewHolder2 holder = (BookViewHolder2) iterator.next();
                if (((Integer) BooksListAdapter.getViewHolderPositions(owner).get(holder)).intValue() == localInteger.intValue()) {
                    owner.selectedPosition = -1;
                    SlideAnimationHelper.animateLayout(holder.contentLayout, true);
                    BooksListAdapter.hideShownMenus(owner);
                    BooksListAdapter.refreshButton(owner, holder);
                    return;
                }
            }
        }
        // In select mode the tap adds or removes the entity, then the children are redrawn and the
        // activity shows the new selection count.
        if (BooksListAdapter.getOwner(owner).pagerView.isSelectMode()) {
            if (BooksListAdapter.getOwner(owner).pagerView.selectedItems.contains(localBookEntity)) {
                BooksListAdapter.getOwner(owner).pagerView.selectedItems.remove(localBookEntity);
            } else {
                BooksListAdapter.getOwner(owner).pagerView.selectedItems.add(localBookEntity);
            }
            BooksListAdapter.getOwner(owner).pagerView.refreshChildren();
            BooksListAdapter.getOwner(owner).activity.showSelectedCount(BooksListAdapter.getOwner(owner).pagerView.selectedItems.size());
        } else if (localBookEntity.isRecommend) {
            BooksListAdapter.getOwner(owner).activity.app.pendingCount = 103;
            BooksViewActivity localBooksViewActivity = BooksListAdapter.getOwner(owner).activity;
            int bookId = localBookEntity.positionThree;
            String str = localBookEntity.bookName;
            String strAuthor = localBookEntity.author;
            String strCoverUrl = localBookEntity.cover;
            int pageType = BooksListAdapter.getOwner(owner).activity.app.pendingCount;
            localBooksViewActivity.addBookToShelf(bookId, str, strAuthor, true, "booksView", strCoverUrl);

            // After the shelf add, a cover file named positionThree plus ".jpg" in the cover
            // directory, e.g. coverDir + "42.jpg" for book 42, is written into the stored record
            // if it exists.
            File file = new File(BooksListAdapter.getOwner(owner).activity.app.getDataHelper().getCoverDir() + localBookEntity.positionThree + ".jpg");
            BookEntity storedBook = BookDao.getBook(localBookEntity.positionThree, BooksListAdapter.getOwner(owner).activity.app.getQdUserId());
            if (file.exists()) {
                storedBook.cover = BooksListAdapter.getOwner(owner).activity.app.getDataHelper().getCoverDir() + localBookEntity.positionThree + ".jpg";
                BookDao.updateBook(storedBook);
            }

            // The reader gets the book id under the "QDBookId" extra.
            Intent intent = new Intent();
            intent.putExtra("QDBookId", localBookEntity.positionThree);
            intent.setClass(BooksListAdapter.getOwner(owner).activity, TextReadActivity.class);
            BooksListAdapter.getOwner(owner).activity.startActivity(intent);
        } else {
            // Any other book outside select mode opens through BookManager with false as the third
            // argument.
            BookManager.openBook(BooksListAdapter.getOwner(owner).activity, localBookEntity, false);
        }
    }
}
