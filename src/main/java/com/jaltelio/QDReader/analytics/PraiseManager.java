/*
 * Coordinates chapter praises for the reading screen. saveChapter stores a praise locally when
 * offline, or starts an AddPraiseTask when online. refresh loads the praises stored for the
 * current book and user and posts PendingPraisePrompt to the handler. The prompt's buttons then
 * either submit the praises through SubmitPraisesTask, whose reply goes to ResultHandler, or
 * delete them. The package-private fields are read directly by those helpers.
 */
package com.jaltelio.QDReader.analytics;

import android.os.Handler;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterPraise;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.DialogFactory;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the reading activity and the chapter list loaded by refresh, which the dialog listeners
 * read back.
 */
public final class PraiseManager
{
  TextReadActivity activity;
  ArrayList chapters;
  /**
   * ResultHandler is given this manager; SubmitPraisesTask sends it what 1 with the parsed reply.
   */
  Handler handler = new ResultHandler(this);

  /**
   * Public; SubmitPraisesTask sets it true while its request runs.
   */
  public boolean loading = false;
  /**
   * One prompt instance is reused by every refresh.
   */
  Runnable refreshRunnable = new PendingPraisePrompt(this);

  public PraiseManager(TextReadActivity paramTextReadActivity)
  {
    this.activity = paramTextReadActivity;
  }

  /**
   * Static so the package's helper classes can get activity strings without the private
   * getStringRes.
   */
  static String getStringFor(PraiseManager paramPraiseManager, int paramInt)
  {
    return paramPraiseManager.getStringRes(paramInt);
  }

  private String getStringRes(int paramInt)
  {
    return this.activity.getString(paramInt);
  }

  /**
   * Returns null when offline, when the cache read yields null or empty text, or when the text is
   * not valid JSON.
   */
  public final JSONObject parseJson(String paramString)
  {
    if (HttpHelper.isNetworkAvailable(this.activity))
      try
      {
        // Fetches through HttpHelper.getString. Any exception, including invalid JSON, is printed
        // and gives null.
        String str = HttpHelper.getString(this.activity, paramString);
        if ((str != null) && (str.length() != 0))
        {
          return new JSONObject(str);
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    return null;
  }

  public final void refresh()
  {
    // Replaced on every refresh, even by null. positionThree is the same value saveChapter stores
    // as bookId, so offline praises for this book and user are found.
    this.chapters = BookDao.queryPraisedChapters(this.activity.book.positionThree, this.activity.app.getQdUserId());
    // Nothing is posted for a null or empty chapter list, so the refresh task only ever sees a
    // non-empty list.
    if ((this.chapters == null) || (this.chapters.size() == 0) || (this.chapters == null) || (this.chapters.size() <= 0))
      return;
    // Posts to the handler instead of running directly so the task runs on the handler's thread.
    this.handler.post(this.refreshRunnable);
  }

  public final void saveChapter(ChapterItem paramChapterItem)
  {
    // Offline: progress is saved locally with Id 2 and no network task is started.
    if (!HttpHelper.isNetworkAvailable(this.activity))
    {
      // Stored with the current time and user, which a later refresh queries by.
      ChapterPraise localChapterProgress = new ChapterPraise();
      localChapterProgress.chapterId = paramChapterItem.chapterId;
      localChapterProgress.createTime = System.currentTimeMillis();
      localChapterProgress.bookId = this.activity.book.positionThree;
      localChapterProgress.status = 2;
      localChapterProgress.userId = this.activity.app.getQdUserId();
      BookDao.insertPraise(localChapterProgress);
      return;
    }
    // Online path marks the item's progress with Id 1 before handing it to the background task.
    paramChapterItem.praise = new ChapterPraise();
    paramChapterItem.praise.status = 1;
    this.activity.runInBackground(new AddPraiseTask(this, paramChapterItem));
  }

  public final void showRechargePrompt()
  {
    String str1 = getStringRes(R.string.yuebuzu_shifouchongzhi);
    // Only the confirm button has a listener; cancel passes null.
    DialogFactory.showDialog(this.activity, getStringRes(R.string.tishi), str1, getStringRes(R.string.queding_chongzhi), getStringRes(R.string.quxiao_chongzhi), new RechargeClickListener(this), null);
  }
}
