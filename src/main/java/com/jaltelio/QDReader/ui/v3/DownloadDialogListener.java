/*
 * Callback for the add-to-shelf choice in TextReadActivity. onCancel only creates a shortcut for
 * the book through BookManager. onSet starts DownloadService for the book, sets result code 100,
 * dismisses the dialog and leaves the reader.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.ActionCallback;

final class DownloadDialogListener
  implements ActionCallback
{
  final TextReadActivity activity;
  private final DialogInterface dialog;

  DownloadDialogListener(TextReadActivity activity, DialogInterface dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onCancel() // the book already stood on the shelf
  {
    BookManager.createShortcut(activity.book, TextReadActivity.getHostActivity(activity));
  }

  @Override
  public final void onSet() // the book was added to the shelf
  {
    // The intent is made explicit with setClass, so only DownloadService receives it, with the
    // book id, name and DownloadType 0.
    Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
    intent.setClass(activity, DownloadService.class);
    intent.putExtra("QDBookId", activity.book.positionThree);
    intent.putExtra("BookName", activity.book.bookName);
    intent.putExtra("DownloadType", 0);
    activity.startService(intent);
    // Result code 100 is delivered to the activity that started TextReadActivity for a result.
    activity.setResult(100);
    // The dialog passed in may be null, so it is dismissed only when present.
    if (this.dialog != null)
      this.dialog.dismiss();
    if (activity.readView != null)
    {
      activity.readView.exitReader();
    }
    else
    {
      activity.finish();
    }
  }
}
