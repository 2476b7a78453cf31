/*
 * Click listener of the bookmark popup that shares currentIndex and bookmarks with
 * BookmarkPopupHelper. Each tap moves the shared index by one and shows that bookmark through
 * updateBookmarkText. It then enables or disables the two buttons according to where the index now
 * stands. The activity, chapter page, text views and buttons are fixed at construction, so each
 * listener is tied to one popup's views.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

/**
 * Serves the "previous" button: raises the bookmark index and updates the labels and the enabled
 * state of the prev and next buttons.
 */
final class PrevBookmarkListener
  implements View.OnClickListener
{
  /**
   * Owns the shared index and bookmark list; a change made here is seen by any other code that
   * reads the helper.
   */
  final BookmarkPopupHelper host;
  private final TextReadActivity activity;
  private final ChapterPage chapterPage;
  private final TextView titleView;
  private final TextView summaryView;
  private final View prevButton;
  private final View nextButton;
  
  PrevBookmarkListener(BookmarkPopupHelper paramBookmarkPopupHelper, TextReadActivity paramTextReadActivity, ChapterPage paramChapterPage, TextView paramTextView1, TextView paramTextView2, View paramView1, View paramView2)
  {
    this.host = paramBookmarkPopupHelper;
    this.activity = paramTextReadActivity;
    this.chapterPage = paramChapterPage;
    this.titleView = paramTextView1;
    this.summaryView = paramTextView2;
    this.prevButton = paramView1;
    this.nextButton = paramView2;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // The index goes up before get(). If it is already at the last bookmark, get() throws
    // IndexOutOfBoundsException.
    this.host.currentIndex += 1;
    BookmarkPopupHelper.updateBookmarkText((BookMark)this.host.bookmarks.get(this.host.currentIndex), this.activity, this.chapterPage, this.titleView, this.summaryView);
    // The enable states are set by comparing the new index with the first and last positions of
    // the bookmark list.
    if (this.host.currentIndex == 0)
    {
      // With 3 bookmarks, index 1 enables both buttons and index 2 enables only next. For a single
      // bookmark, index 0 is also the last index, and this first branch wins.
      this.prevButton.setEnabled(true);
      this.nextButton.setEnabled(false);
    }
    else if (this.host.currentIndex == this.host.bookmarks.size() - 1)
    {
      this.prevButton.setEnabled(false);
      this.nextButton.setEnabled(true);
    }
    else
    {
      this.prevButton.setEnabled(true);
      this.nextButton.setEnabled(true);
    }
  }
}
