/*
 * Steps the shared BookmarkPopupHelper one bookmark toward index 0 and shows that bookmark's text
 * in the two text views. It then sets which navigation buttons are enabled from the new index.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.paging.ChapterPage;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

final class NextBookmarkListener
  implements View.OnClickListener
{
  final BookmarkPopupHelper helper;
  private final TextReadActivity activity;
  private final ChapterPage chapterPage;
  private final TextView titleView;
  private final TextView summaryView;
  private final View forwardButton;
  private final View backButton;

  NextBookmarkListener(BookmarkPopupHelper helper, TextReadActivity activity, ChapterPage chapterPage, TextView titleView, TextView summaryView, View forwardButton, View backButton)
  {
    this.helper = helper;
    this.activity = activity;
    this.chapterPage = chapterPage;
    this.titleView = titleView;
    this.summaryView = summaryView;
    this.forwardButton = forwardButton;
    this.backButton = backButton;
  }

  @Override
  public final void onClick(View view)
  {
    // currentIndex must be above 0 before the click, or get receives -1 and throws.
    this.helper.currentIndex--;
    BookmarkPopupHelper.updateBookmarkText((BookMark)this.helper.bookmarks.get(this.helper.currentIndex), this.activity, this.chapterPage, this.titleView, this.summaryView);
    // With three bookmarks, going from index 2 to 1 enables both buttons, and going from 1 to 0
    // leaves only forwardButton enabled. The index-0 test runs first, so a single bookmark also
    // gets this state.
    if (this.helper.currentIndex == 0)
    {
      this.forwardButton.setEnabled(true);
      this.backButton.setEnabled(false);
    }
    else if (this.helper.currentIndex == this.helper.bookmarks.size() - 1)
    {
      this.forwardButton.setEnabled(false);
      this.backButton.setEnabled(true);
    }
    else
    {
      this.forwardButton.setEnabled(true);
      this.backButton.setEnabled(true);
    }
  }
}
