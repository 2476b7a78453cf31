/*
 * Background runnable that fetches a book's chapter list through BookManager and reports the
 * outcome to the activity's handler as a what=5 message, with the result in arg1, then clears the
 * loading state.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

final class BookRefreshTask
  implements Runnable
{
  final TextReadActivity activity;

  BookRefreshTask(TextReadActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // The result stays -1 when the fetch throws, so the handler sees a non-positive value and
    // skips the reload.
    int result = -1;
    try
    {
      result = BookManager.fetchChapterList(activity.book.positionThree, activity.book.qdUserId, activity.app);
    }
    catch (Exception e)
    {
      AppLogger.error(e.getMessage());
      activity.toaster.showToastById(activity, R.string.dakaishujishibai_qingjianchasdkahou);
    }
    Message message = new Message();
    message.what = 5;
    message.arg1 = result;
    activity.handler.sendMessage(message);
    // Loading is cleared after the message is queued, on success and failure alike.
    TextReadActivity.clearLoading(activity);
  }
}
