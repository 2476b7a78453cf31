/*
 * Handles the cancel button of the praise prompt by deleting the chapter praises that
 * PraiseManager.refresh loaded, reached through the prompt's static accessor.
 */
package com.jaltelio.QDReader.analytics;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class DropPraisesListener
  implements DialogInterface.OnClickListener
{
  final PendingPraisePrompt prompt;

  DropPraisesListener(PendingPraisePrompt paramPrompt)
  {
    this.prompt = paramPrompt;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      // Drops the praises kept by the last refresh; on failure the user gets a retry
      // toast instead of a crash.
      BookDao.deletePraises(PendingPraisePrompt.getListener(this.prompt).chapters);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Reads the activity and its toaster through the manager, which makes the reading activity
      // both the toast's owner and its context.
      PendingPraisePrompt.getListener(this.prompt).activity.toaster.show(PendingPraisePrompt.getListener(this.prompt).activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
    }
  }
}
