package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader_C90.R;

/**
 * Maps a picked menu entry to its action by comparing the item text with string resources,
 * case-insensitively.
 */
final class MenuClickListener2 implements DialogInterface.OnClickListener {
    final BooksView bookView;
    private final String items[];
    private final com.jaltelio.QDReader.model.BookEntity config;
    private final com.jaltelio.QDReader.ui.widget.CustomAlertDialog dialog;


    MenuClickListener2(BooksView bookview, String as[], com.jaltelio.QDReader.model.BookEntity baseconfig, com.jaltelio.QDReader.ui.widget.CustomAlertDialog qdalertdialog) {
        bookView = bookview;
        items = as;
        config = baseconfig;
        dialog = qdalertdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The index comes from the dialog and must lie within items; a null entry does nothing.
        String item = items[i];
        if (item != null) {
            if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.gengxin_xiazai))) {
                bookView.activity.trackEvent("BooksViewPop", "", "", "downLoad", "", bookView.activity.pageInfo.pageName);
                // Pages are refreshed before the download starts.
                bookView.activity.refreshPages();
                bookView.startDownload(config);
                dialog.dismiss();
            } else if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.tingzhi_xiazai))) {
                bookView.activity.trackEvent("BooksViewPop", "", "", "stopDownLoad", "", bookView.activity.pageInfo.pageName);
                bookView.stopDownload(config);
                dialog.dismiss();
            } else if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.toupiao_hudong))) {
                bookView.activity.trackEvent("BooksViewPop", "", "", "interaction", "", bookView.activity.pageInfo.pageName);
                bookView.openInteraction(config);
                dialog.dismiss();
            } else if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.goumai))) {
                bookView.activity.trackEvent("BooksViewPop", "", "", "buy", "", bookView.activity.pageInfo.pageName);
                bookView.buyBook(config);
                dialog.dismiss();
            } else if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.piliangshanchu))) {
                bookView.activity.trackEvent("BooksViewPop", "", "", "delete", "", bookView.activity.pageInfo.pageName);
                bookView.removeBook(config);
                dialog.dismiss();
            } else if (!item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.shezhi_gengxin_tixing)) &&
                    !item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.quxiaogengxintixing)) &&
                    !item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.gengxintixing))) {
                // Every matched action logs a tracking event with the current page name, then
                // dismisses the dialog.
                if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.yizhi_zhuomian))) {
                    bookView.activity.trackEvent("BooksViewPop", "", "", "moveToDesk", "", bookView.activity.pageInfo.pageName);
                    com.jaltelio.QDReader.model.BookManager.createShortcut(bookView.activity, config);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.chakan_mulu))) {
                    bookView.activity.trackEvent("BooksViewPop", "", "", "checkDirectory", "", bookView.activity.pageInfo.pageName);
                    com.jaltelio.QDReader.model.BookManager.openBook(bookView.activity, config, true);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.xiugai_shuming))) {
                    bookView.activity.trackEvent("BooksViewPop", "", "", "changeName", "", bookView.activity.pageInfo.pageName);
                    bookView.showRenameDialog(config);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.yidongfenlei))) {
                    bookView.activity.trackEvent("BooksViewPop", "", "", "moveCategory", "", bookView.activity.pageInfo.pageName);
                    bookView.showCategoryPicker(config);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.jiaru_shujia))) {
                    bookView.activity.trackEvent("BooksViewPop", "", "", "addShelf", "", bookView.activity.pageInfo.pageName);
                    bookView.openBook(config);
                    dialog.dismiss();
                } else if (item.equalsIgnoreCase(BooksView.getStringRes(bookView, R.string.liaojie_xiangqing))) {
                    bookView.activity.trackEvent("BooksViewPop", "", "", "bookInfo", "", bookView.activity.pageInfo.pageName);
                    bookView.showBookDetail(config);
                    dialog.dismiss();
                }
            } else {
                // Reached only for the update-reminder entries.
                bookView.openBookReader(config);
                dialog.dismiss();
            }
        }
    }
}
