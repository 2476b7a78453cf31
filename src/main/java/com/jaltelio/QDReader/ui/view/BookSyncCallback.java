package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.chapter.SyncCallback;
import com.jaltelio.QDReader_C90.R;

/**
 * Sync callback; both paths save the selected books, then refresh the list and clear the
 * selection.
 */
final class BookSyncCallback implements SyncCallback {

    final BookShelfPagerView owner;

    BookSyncCallback(BookShelfPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void syncBooks() {
        // On failure, a toast is shown and the method returns, leaving the selection in place.
        try {
            BookDao.saveBooks(this.owner.selectedItems);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.activity.toaster.show(this.owner.activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
            return;
        }

        this.owner.activity.refreshList();
        this.owner.activity.clearSelection();
    }

    @Override
    public final void syncBooksBackup() {
        // This path behaves exactly like syncBooks.
        try {
            BookDao.saveBooks(this.owner.selectedItems);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.activity.toaster.show(this.owner.activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
            return;
        }

        this.owner.activity.refreshList();
        this.owner.activity.clearSelection();
    }
}
