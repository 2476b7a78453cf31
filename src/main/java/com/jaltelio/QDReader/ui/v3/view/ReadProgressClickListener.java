/*
 * Jumps the reader to the bookmark that BookmarkPopupHelper has selected, refreshes the two
 * progress labels and shows a confirmation toast. Each click reads the helper's bookmarks list and
 * currentIndex as shared state, so currentIndex must point at a valid entry when the click
 * arrives.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C90.R;

final class ReadProgressClickListener
    implements android.view.View.OnClickListener {
    final BookmarkPopupHelper outer;
    private final ReadingLayout reader;
    private final TextReadActivity activity;
    private final ChapterPage chapterPage;
    private final TextView firstView;
    private final TextView secondView;

    ReadProgressClickListener(final BookmarkPopupHelper outer, final ReadingLayout reader, final TextReadActivity activity, final ChapterPage chapterPage, final TextView firstView, final TextView secondView) {
        this.outer = outer;
        this.reader = reader;
        this.activity = activity;
        this.chapterPage = chapterPage;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onClick(final View view) {
        // Both positions of the selected bookmark are cast to int and passed to handleMenuResult
        // with 0 as the third argument.
        this.reader.handleMenuResult((int)((BookMark)this.outer.bookmarks.get(this.outer.currentIndex)).position, (int)((BookMark)this.outer.bookmarks.get(this.outer.currentIndex)).position2, 0);
        // The labels are refreshed only after the jump, using the same list entry that was just
        // applied.
        BookmarkPopupHelper.updateBookmarkText((BookMark)this.outer.bookmarks.get(this.outer.currentIndex), this.activity, this.chapterPage, this.firstView, this.secondView);
        this.activity.showToast(this.activity.getString(R.string.yitiaozhuan_yunduanjindu));
    }
}
