/*
 * Handles a tap on one entry of a book's pop-up action list by matching the tapped label, ignoring
 * case, against string resources from the adapter's activity and running the matching action for
 * that book. Each matched action branch first logs an event under "BookStoreSearchPop" with its
 * own action label. It then hands the book to the adapter's actionMenu, to BookManager or to a
 * rename prompt, and dismisses the list dialog. The three update reminder labels share one branch
 * that toggles the book's reminder from its current updateNotify value, without logging. A null or
 * unmatched label does nothing and leaves the dialog open.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.ui.UpdateNotifyHelper;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

final class BookStorePopClickListener implements DialogInterface.OnClickListener {

    /**
     * Adapter whose activity supplies the labels, the event logging and the context, and whose
     * actionMenu carries out most of the actions.
     */
    final BookSearchAdapter owner;
    /**
     * Labels of the list entries, indexed by the position that onClick receives.
     */
    private final String[] items;
    private final BookEntity bookModel;
    /**
     * List dialog that each handled branch closes after its action.
     */
    private final CustomAlertDialog dialog;

    BookStorePopClickListener(BookSearchAdapter adapter, String[] items,
                              BookEntity bookModel, CustomAlertDialog dialog) {
        this.owner = adapter;
        this.items = items;
        this.bookModel = bookModel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The position indexes items directly, so an index past the array end throws
        // ArrayIndexOutOfBoundsException; a null entry skips every branch.
        String s = items[which];
        if (s != null)
            if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.gengxin_xiazai))) {
                // The last argument passes the imei value held by the activity's app object, the
                // same in every logged branch.
                BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "downLoad", "", BookSearchAdapter.getActivity(owner).app.imei);
                owner.actionMenu.onBookRemoved(bookModel);
                dialog.dismiss();
            } else if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.tingzhi_xiazai))) {
                BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "stopDownLoad", "", BookSearchAdapter.getActivity(owner).app.imei);
                owner.actionMenu.stopDownload(bookModel);
                dialog.dismiss();
            } else if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.toupiao_hudong))) {
                BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "interaction", "", BookSearchAdapter.getActivity(owner).app.imei);
                owner.actionMenu.openInteraction(bookModel);
                dialog.dismiss();
            } else if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.goumai))) {
                BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "buy", "", BookSearchAdapter.getActivity(owner).app.imei);
                owner.actionMenu.buyChapter(bookModel);
                dialog.dismiss();
            } else if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.piliangshanchu))) {
                BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "delete", "", BookSearchAdapter.getActivity(owner).app.imei);
                owner.actionMenu.showDeleteBookDialog(bookModel);
                dialog.dismiss();
            } else if (!s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.shezhi_gengxin_tixing)) && !s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.quxiaogengxintixing)) && !s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.gengxintixing))) {
                if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.yizhi_zhuomian))) {
                    BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "moveToDesk", "", BookSearchAdapter.getActivity(owner).app.imei);
                    // Unlike most branches this one goes to BookManager with the activity rather
                    // than to actionMenu.
                    BookManager.createShortcut(BookSearchAdapter.getActivity(owner), bookModel);
                    dialog.dismiss();
                } else if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.chakan_mulu))) {
                    BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "checkDirectory", "", BookSearchAdapter.getActivity(owner).app.imei);
                    // The true flag is passed for the directory entry.
                    BookManager.openBook(BookSearchAdapter.getActivity(owner), bookModel, true);
                    dialog.dismiss();
                } else if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.xiugai_shuming))) {
                    BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "changeName", "", BookSearchAdapter.getActivity(owner).app.imei);
                    // The adapter's activity is cast to BooksViewActivity to reach its
                    // bookListView, so any other activity type throws ClassCastException here.
                    BookShelfPagerView helper = ((BooksViewActivity) BookSearchAdapter.getActivity(owner)).bookListView;
                    BookEntity book = bookModel;
                    // ask for a new title, prefilled with the current one
                    if (!helper.activity.isFinishing()) {
                        String title = book.bookName;
                        EditText text = new EditText(helper.activity);
                        text.setText(title);
                        // The listener receives the EditText itself, not its text, so it sees
                        // whatever the user types before confirming.
                        BookRenameClickListener renameListener = new BookRenameClickListener(helper, book, text);
                        // The prompt is created on the parent of helper.activity, while its
                        // strings and the EditText come from helper.activity itself.
                        new CustomAlertDialog(helper.activity.getParent())
                                .setTitle(helper.activity.getString(R.string.shuru_shuming))
                                .setCustomView(text)
                                .setPositiveButton(helper.activity.getString(R.string.queding), renameListener)
                                .setNegativeButton(helper.activity.getString(R.string.quxiao), null).show();
                    }
                    dialog.dismiss();
                } else if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.yidongfenlei))) {
                    BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "moveCategory", "", BookSearchAdapter.getActivity(owner).app.imei);
                    owner.actionMenu.showCategoryDialog(bookModel);
                    dialog.dismiss();
                } else if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.jiaru_shujia))) {
                    BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "addShelf", "", BookSearchAdapter.getActivity(owner).app.imei);
                    owner.actionMenu.addToShelf(bookModel);
                    dialog.dismiss();
                } else if (s.equalsIgnoreCase(BookSearchAdapter.getActivity(owner).getString(R.string.liaojie_xiangqing))) {
                    BookSearchAdapter.getActivity(owner).logCmfuEvent("BookStoreSearchPop", "", "", "bookInfo", "", BookSearchAdapter.getActivity(owner).app.imei);
                    owner.actionMenu.openBookDetail(bookModel);
                    dialog.dismiss();
                }
            } else {
                // any of the update reminder entries
                BookListActionMenu helper = owner.actionMenu;
                BookEntity book = bookModel;
                // An updateNotify of 0 means the reminder is off and gets set; any other value
                // cancels it, so 0 leads to setUpdateNotify and 1 leads to cancelUpdateNotify,
                // both with the "BooksView" tag and a null last argument.
                if (book.updateNotify == 0) {
                    UpdateNotifyHelper.setUpdateNotify(helper.activity2, book, "BooksView", null);
                } else {
                    UpdateNotifyHelper.cancelUpdateNotify(helper.activity2, book, "BooksView", null);
                }
                // The dialog closes right after the call, whichever way the toggle went.
                dialog.dismiss();
            }
    }
}
