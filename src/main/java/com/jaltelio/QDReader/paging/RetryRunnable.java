package com.jaltelio.QDReader.paging;

import android.widget.Toast;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader_C90.R;

/**
 * Shows a message on the UI, then asks the task to retry loading the chapter.
 */
final class RetryRunnable
  implements Runnable
{
  RetryRunnable(ChapterPage loadMoretask, ChapterItem paramChapterItem)
  {
    LoadMoretask = loadMoretask;
    chapter = paramChapterItem;
  }

  final ChapterPage LoadMoretask;
  private final ChapterItem chapter;

  @Override
public final void run()
  {
	  // The message is shown before the retry starts, so the user sees the retry notice first.
	  Toast.makeText(this.LoadMoretask.activity, ChapterPage.getMessage(this.LoadMoretask, R.string.zhangjie_neirong_chongxin_xiazai), Toast.LENGTH_LONG).show();
    ChapterPage.retryChapter(this.LoadMoretask, this.chapter);
  }
}
