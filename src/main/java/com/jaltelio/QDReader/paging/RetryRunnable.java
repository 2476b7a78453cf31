package com.jaltelio.QDReader.paging;

import android.widget.Toast;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader_C90.R;

/**
 * Shows a message on the UI, then asks the page to retry loading the chapter.
 */
final class RetryRunnable
  implements Runnable
{
  RetryRunnable(ChapterPage chapterPage, ChapterItem paramChapterItem)
  {
    page = chapterPage;
    chapter = paramChapterItem;
  }

  final ChapterPage page;
  private final ChapterItem chapter;

  @Override
public final void run()
  {
	  // The message is shown before the retry starts, so the user sees the retry notice first.
	  Toast.makeText(this.page.activity, ChapterPage.getMessage(this.page, R.string.zhangjie_neirong_chongxin_xiazai), Toast.LENGTH_LONG).show();
    ChapterPage.retryChapter(this.page, this.chapter);
  }
}
