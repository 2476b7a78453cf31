/*
 * Saves the shelf's selected books through BookDao.updateBooks, then refreshes the activity's book
 * list and clears the selection. onSet and onCancel run the same steps, so either answer to the
 * prompt saves the selection.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.ActionCallback;
import com.jaltelio.QDReader_C90.R;

final class BookSyncCallback implements ActionCallback {

    final BookShelfPagerView owner;

    BookSyncCallback(BookShelfPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSet() {
        try {
            BookDao.updateBooks(this.owner.selectedItems);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.activity.toaster.show(this.owner.activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
            return;
        }

        this.owner.activity.refreshBooks();
        this.owner.activity.clearSelection();
    }

    @Override
    public final void onCancel() {
        try {
            BookDao.updateBooks(this.owner.selectedItems);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.activity.toaster.show(this.owner.activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
            return;
        }

        this.owner.activity.refreshBooks();
        this.owner.activity.clearSelection();
    }
}
