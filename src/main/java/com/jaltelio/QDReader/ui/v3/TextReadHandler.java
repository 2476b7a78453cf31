/*
 * Main-thread handler for TextReadActivity's background work. what=1 means the chapter list has
 * loaded: it dismisses the progress dialog and calls onChapterListLoaded. what=2 means a failure:
 * it dismisses the dialog and shows the activity's error message as a long toast. what=5 is the
 * message BookRefreshTask posts after it fetches the chapter list again.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader.util.AppLogger;

final class TextReadHandler extends Handler
{
  final TextReadActivity activity;

  TextReadHandler(TextReadActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      // Skipped while finishing, so a closing activity does not start showing chapters.
      if (!activity.isFinishing())
      {
        if ((TextReadActivity.getProgressDialog(activity) != null) && (TextReadActivity.getProgressDialog(activity).isShowing()))
          TextReadActivity.getProgressDialog(activity).dismiss();
        TextReadActivity.onChapterListLoaded(activity);
      }
      break;
    case 2:
      // Unlike what=1, this runs even while the activity is finishing, so the error toast is still
      // shown.
      if ((TextReadActivity.getProgressDialog(activity) != null) && (TextReadActivity.getProgressDialog(activity).isShowing()))
        TextReadActivity.getProgressDialog(activity).dismiss();
      Toast.makeText(TextReadActivity.getHostActivity(activity), TextReadActivity.getErrorMessage(activity), 1).show();
      break;
    case 5:
      // Only a positive result reloads; BookRefreshTask sends -1 when fetching threw. The chapter
      // list is reloaded first, so the reader resumes on the refreshed chapters.
      if (message.arg1 > 0)
      {
        AppLogger.info("刷新书架完本之后 Position2：" + activity.book.positionTwo);
        activity.loadChapterList();
        // A failure in resumeReading is only logged, so the reloaded chapter list stays in place.
        try
        {
          activity.readView.resumeReading();
        }
        catch (Exception e)
        {
          AppLogger.error(e.getMessage());
        }
      }
      break;
    default:
      break;
    }
  }
}
