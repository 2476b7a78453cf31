package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.data.BookDao;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.VolumeRecord;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

/**
 * Moves a book to the picked category and saves it.
 */
final class CategoryPickListener implements DialogInterface.OnClickListener {
    final BooksView bookView;
    private final ArrayList categories;
    private final BookEntity config;

    CategoryPickListener(BooksView bookview, ArrayList arraylist, BookEntity baseconfig) {
        bookView = bookview;
        categories = arraylist;
        config = baseconfig;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The click index must lie within categories.
        VolumeRecord volumerecord = (VolumeRecord) categories.get(i);
        // Non-"qd" books get both category fields set; "qd" books set categoryType on a qd page,
        // otherwise categoryId.
        if (!config.type.equalsIgnoreCase("qd")) {
            config.categoryType = volumerecord.id;
            config.categoryId = volumerecord.id;
        } else if (bookView.activity.pageInfo.isQdPage()) {
            config.categoryType = volumerecord.id;
        } else {
            config.categoryId = volumerecord.id;
        }
        // The entity is saved before the shelf reloads so the reload sees the new category.
        BookDao.saveEntity(config);
        bookView.activity.refreshShelf();
        DialogHelper.dismiss(dialoginterface);
        bookView.activity.toast.show(bookView.activity, BooksView.getStringRes(bookView, R.string.yi_xiugai), 0);
    }
}
