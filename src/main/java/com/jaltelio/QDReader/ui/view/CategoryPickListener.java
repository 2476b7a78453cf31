/*
 * Applies a category picked from a dialog to one book. The picked record's id is written into the
 * book entity, the entity is saved through BookDao, the shelf is refreshed, the dialog is
 * dismissed and a toast confirms the change.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

final class CategoryPickListener implements DialogInterface.OnClickListener {
    final BookShelfPagerView bookView;
    private final ArrayList categories;
    private final BookEntity config;

    CategoryPickListener(BookShelfPagerView bookview, ArrayList arraylist, BookEntity baseconfig) {
        bookView = bookview;
        categories = arraylist;
        config = baseconfig;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        VolumeRecord volumerecord = (VolumeRecord) categories.get(i);
        // For books whose type is not "qd" (ignoring case), both fields get the id. For "qd" books
        // only categoryType is set when the app uses the new shelf, and only categoryId otherwise.
        if (!config.type.equalsIgnoreCase("qd")) {
            config.categoryType = volumerecord.id;
            config.categoryId = volumerecord.id;
        } else if (bookView.activity.app.isNewShelf()) {
            config.categoryType = volumerecord.id;
        } else {
            config.categoryId = volumerecord.id;
        }
        // The book is saved before refreshBooks runs, so a refresh that reads stored books sees
        // the new category.
        BookDao.updateBook(config);
        bookView.activity.refreshBooks();
        DialogHelper.dismissDialog(dialoginterface);
        bookView.activity.toaster.showToast(bookView.activity, BookShelfPagerView.getResString(bookView, R.string.yi_xiugai), 0);
    }
}
