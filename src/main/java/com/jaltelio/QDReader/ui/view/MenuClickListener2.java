/*
 * Runs the action for a tapped entry of a book's pop-up menu. The tapped label is taken from items
 * by index and compared, ignoring case, with string resources to choose an action. Each matched
 * action logs a "BooksViewPop" event with an action name and the app's imei, calls the matching
 * shelf-view or BookManager operation, and then dismisses the custom dialog. Labels equal to the
 * shezhi_gengxin_tixing, quxiaogengxintixing or gengxintixing strings share one branch that opens
 * the reader without logging.
 */
package com.jaltelio.QDReader.ui.view;
import com.jaltelio.QDReader.model.BookManager;

import android.content.DialogInterface;

import com.jaltelio.QDReader_C90.R;

final class MenuClickListener2 implements DialogInterface.OnClickListener {
    final BookShelfPagerView bookView;
    private final String items[];
    private final com.jaltelio.QDReader.model.BookEntity config;
    /**
     * Every matched branch dismisses this dialog; the DialogInterface passed to onClick is not
     * used to close it.
     */
    private final com.jaltelio.QDReader.ui.widget.CustomAlertDialog dialog;


    MenuClickListener2(BookShelfPagerView bookview, String as[], com.jaltelio.QDReader.model.BookEntity baseconfig, com.jaltelio.QDReader.ui.widget.CustomAlertDialog qdalertdialog) {
        bookView = bookview;
        items = as;
        config = baseconfig;
        dialog = qdalertdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // i indexes items, so items must follow the order in which the dialog lists its entries. A
        // null entry does nothing.
        String item = items[i];
        if (item != null) {
            if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.gengxin_xiazai))) {
                // Only this branch calls refreshBooks, and it does so before removeBook runs.
                bookView.activity.logCmfuEvent("BooksViewPop", "", "", "downLoad", "", bookView.activity.app.imei);
                bookView.activity.refreshBooks();
                bookView.removeBook(config);
                dialog.dismiss();
            } else if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.tingzhi_xiazai))) {
                bookView.activity.logCmfuEvent("BooksViewPop", "", "", "stopDownLoad", "", bookView.activity.app.imei);
                bookView.stopDownload(config);
                dialog.dismiss();
            } else if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.toupiao_hudong))) {
                bookView.activity.logCmfuEvent("BooksViewPop", "", "", "interaction", "", bookView.activity.app.imei);
                bookView.openInteraction(config);
                dialog.dismiss();
            } else if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.goumai))) {
                bookView.activity.logCmfuEvent("BooksViewPop", "", "", "buy", "", bookView.activity.app.imei);
                bookView.readChapter(config);
                dialog.dismiss();
            } else if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.piliangshanchu))) {
                bookView.activity.logCmfuEvent("BooksViewPop", "", "", "delete", "", bookView.activity.app.imei);
                bookView.showDeleteDialog(config);
                dialog.dismiss();
            } else if (!item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.shezhi_gengxin_tixing)) &&
                    !item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.quxiaogengxintixing)) &&
                    !item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.gengxintixing))) {
                // A label that matches nothing in this chain does nothing and leaves the dialog
                // open.
                if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.yizhi_zhuomian))) {
                    bookView.activity.logCmfuEvent("BooksViewPop", "", "", "moveToDesk", "", bookView.activity.app.imei);
                    com.jaltelio.QDReader.model.BookManager.createShortcut(bookView.activity, config);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.chakan_mulu))) {
                    bookView.activity.logCmfuEvent("BooksViewPop", "", "", "checkDirectory", "", bookView.activity.app.imei);
                    com.jaltelio.QDReader.model.BookManager.openBook(bookView.activity, config, true);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.xiugai_shuming))) {
                    bookView.activity.logCmfuEvent("BooksViewPop", "", "", "changeName", "", bookView.activity.app.imei);
                    bookView.showRenameDialog(config);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.yidongfenlei))) {
                    bookView.activity.logCmfuEvent("BooksViewPop", "", "", "moveCategory", "", bookView.activity.app.imei);
                    bookView.showCategoryPicker(config);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.jiaru_shujia))) {
                    bookView.activity.logCmfuEvent("BooksViewPop", "", "", "addShelf", "", bookView.activity.app.imei);
                    bookView.addToShelf(config);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BookShelfPagerView.getResString(bookView, R.string.liaojie_xiangqing))) {
                    bookView.activity.logCmfuEvent("BooksViewPop", "", "", "bookInfo", "", bookView.activity.app.imei);
                    bookView.showBookDetail(config);
                    dialog.dismiss();
                }
            } else {
                // Reached only for the three strings listed above; no event is logged here.
                bookView.openBookReader(config);
                dialog.dismiss();
            }
        }
    }
}
