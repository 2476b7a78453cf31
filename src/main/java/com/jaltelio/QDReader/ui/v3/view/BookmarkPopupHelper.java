/*
 * Fetches a book's bookmark list over HTTP, and for a list passed to showBookmarkPopup shows a
 * popup at the bottom of the reading view for stepping through bookmarks. The helper keeps the
 * filtered list and the index of the bookmark being shown as shared state. showBookmarkPopup
 * refills both, and the next, previous, cancel and go listeners each receive the helper.
 * setBookmarkText fills the popup's two text views, and updateBookmarkText exposes it outside this
 * class.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.TextPaginator;
import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public final class BookmarkPopupHelper {
    
    /**
     * Bookmarks still offered in the popup after filtering; rebuilt on every showBookmarkPopup
     * call.
     */
    final ArrayList bookmarks = new ArrayList();
    /**
     * Position in bookmarks of the entry the popup shows; reset to 0 on each showBookmarkPopup
     * call.
     */
    int currentIndex = 0;

    /**
     * bookId and activity go only into the callback; HttpHelper.load receives just the list URL
     * and that callback.
     */
    public final void loadBookmarks(long bookId, TextReadActivity activity) {
        BookmarkListCallback callback = new BookmarkListCallback(this, bookId, activity);
        HttpHelper.load(ApiUrls.BOOKMARK_LIST_URL, callback);
    }

    static void showBookmarkPopup(BookmarkPopupHelper helper, ArrayList list, TextReadActivity activity) {
        // Returns without touching the helper's state if the activity is null or finishing, or if
        // the list is empty.
        if (activity == null || activity.isFinishing() || list.size() == 0)
            return;
        // Assumes activity.readView is a ReadingLayout whose pageLoader is a ChapterPage; anything
        // else throws ClassCastException.
        ReadingLayout view = (ReadingLayout) activity.readView;
        ChapterPage page = (ChapterPage) view.pageLoader;
        // Cleared before the range check, so an out-of-range chapter index leaves an empty list
        // rather than stale bookmarks.
        helper.bookmarks.clear();
        helper.currentIndex = 0;
        
        // Proceeds only when the page's chapterIndex is a valid index into chapterList, because
        // the current chapter id is read from it.
        if (!(list.size() == 0
                || activity.chapterList.size() <= page.chapterIndex
                || page.chapterIndex < 0)) {
            long chapterId = ((ChapterItem) activity.chapterList
                    .get(page.chapterIndex)).chapterId;
            // Filtering copies the whole list and then removes entries from the copy while
            // iterating the original, which avoids ConcurrentModificationException. For example, a
            // createTime of 1,000,000 and a createDate of 1,400,000 differ by 400,000, which
            // exceeds 300,000, so that bookmark is dropped.
            helper.bookmarks.addAll(list);
            for (BookMark bookMark : (ArrayList<BookMark>) list) {
                // drop bookmarks whose two timestamps are more than five minutes apart
                if (Math.abs(bookMark.createTime - bookMark.createDate) > 300000L) {
                    helper.bookmarks.remove(bookMark);
                    continue;
                }
                // drop bookmarks that lie on the page currently shown
                if (chapterId == bookMark.position
                        && page.currentPage != null
                        && page.currentPage.start <= bookMark.position2
                        && page.currentPage.end > bookMark.position2) {
                    helper.bookmarks.remove(bookMark);
                }
            }

            if (helper.bookmarks.size() != 0) {
                // The popup is shown only when the book was last read before the first
                // remaining bookmark's createTime.
                if (activity.book.lastReadTime
                        < ((BookMark) helper.bookmarks.get(0)).createTime) {
                    View contentView = LayoutInflater.from(activity).inflate(
                            R.layout.bookmark_popup, null);
                    PopupWindow popupWindow = new PopupWindow(contentView, -1, -2);
                    View next_btn = contentView.findViewById(R.id.bookmark_next);
                    View pre_btn = contentView.findViewById(R.id.bookmark_pre);
                    TextView local_process = (TextView) contentView.findViewById(R.id.bookmark_local_process);
                    TextView net_process = (TextView) contentView.findViewById(R.id.bookmark_net_process);
                    // currentIndex was just reset to 0, so this is the first remaining bookmark.
                    BookMark item = (BookMark) helper.bookmarks.get(helper.currentIndex);
                    setBookmarkText(item, activity, page, local_process, net_process);
                    // With a single bookmark both step buttons are gone. Otherwise both show, and
                    // next starts disabled.
                    if (helper.bookmarks.size() == 1) {
                        pre_btn.setVisibility(View.GONE);
                        next_btn.setVisibility(View.GONE);
                    } else {
                        pre_btn.setVisibility(View.VISIBLE);
                        next_btn.setVisibility(View.VISIBLE);
                        next_btn.setEnabled(false);
                    }
                    // Every step listener gets the same helper and views, so they share the list
                    // and currentIndex.
                    next_btn.setOnClickListener(new NextBookmarkListener(helper, activity, page, local_process, net_process, pre_btn, next_btn));
                    pre_btn.setOnClickListener(new PrevBookmarkListener(helper, activity, page, local_process, net_process, pre_btn, next_btn));
                    contentView.findViewById(R.id.bookmark_cancel).setOnClickListener(new PopupDismissListener(helper, popupWindow));
                    contentView.findViewById(R.id.bookmark_go).setOnClickListener(
                            new ReadProgressClickListener(helper, view, activity, page, local_process, net_process));
                    // A background drawable is set, here ColorDrawable(0), which is fully
                    // transparent. Some Android versions need one for outside touches to dismiss
                    // the PopupWindow.
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.update();
                    // Gravity 80 is Gravity.BOTTOM, with zero x and y offsets.
                    popupWindow.showAtLocation(view, 80, 0, 0);
                }
            }
        }
    }

    
    /**
     * Package-visible entry point to the private setBookmarkText, taking the same arguments.
     */
    static void updateBookmarkText(BookMark bookmark,
            TextReadActivity readActivity, ChapterPage page, TextView chapterView,
            TextView netProcess) {
        setBookmarkText(bookmark, readActivity, page, chapterView, netProcess);

    }
    /**
     * The first view always shows the current page's chapter name plus its page label, not the
     * bookmark's chapter. The second view starts from the bookmark's description. If the bookmark
     * is in the current chapter, it appends "(n/total)" for the page containing position2; for
     * example, a match at page index 2 of 10 gives "desc(3/10)". Nothing is set when activity is
     * null.
     */
    private static void setBookmarkText(BookMark bookmark, TextReadActivity activity, ChapterPage page, TextView chapterView, TextView netProcess) {
        if (activity != null) {
            chapterView.setText(new StringBuilder(String.valueOf(
                    ((ChapterItem) activity.chapterList.get(page.chapterIndex)).chapterName))
                    .append("(").append(page.getPageLabel()).append(")").toString());
            String textPreview = bookmark.description;
            if (bookmark.position == ((ChapterItem) activity.chapterList.get(page.chapterIndex)).chapterId) {
                int pageCount = page.pages.size();

                for (int j = 0; j < pageCount; j++) {
                    TextPaginator pagination = (TextPaginator) page.pages.get(j);

                    if (bookmark.position2 >= pagination.start && bookmark.position2 < pagination.end) {
                        textPreview = new StringBuilder(String.valueOf(textPreview)).append("(")
                                .append(j + 1).append("/").append(pageCount).append(")")
                                .toString();
                    }
                }

            }
            netProcess.setText(textPreview);
        } 

    }
}
