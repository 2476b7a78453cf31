/*
 * Handler for the group picker. The clicked index selects a VolumeRecord from the list given at
 * construction, and its id becomes the categoryId of each selected book that is not recommended.
 * The whole selection, recommended books included, is then saved through BookDao.updateBooks; on
 * success the activity reloads its books and clears the selection.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

final class GroupSelectClickListener implements DialogInterface.OnClickListener {

    final BookShelfPagerView owner;

    private final ArrayList items;

    GroupSelectClickListener(BookShelfPagerView owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.dismissDialog(dialog);
        // which is used directly as an index into items, so the list must be in the same order as
        // the dialog's entries.
        VolumeRecord group = (VolumeRecord) this.items.get(which);

        for (int i = 0; i < this.owner.selectedItems.size(); ++i) {
            BookEntity book = (BookEntity) this.owner.selectedItems.get(i);
            if (!book.isRecommend) {
                book.categoryId = group.id;
            }
        }

        try {
            BookDao.updateBooks(this.owner.selectedItems);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the categoryId changes already made in memory stay, the toast is shown
            // and the selection is kept.
            this.owner.activity.toaster.show(this.owner.activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
            return;
        }

        this.owner.activity.refreshBooks();
        this.owner.activity.clearSelection();
    }
}
