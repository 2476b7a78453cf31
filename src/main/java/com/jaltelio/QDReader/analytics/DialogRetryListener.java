package com.jaltelio.QDReader.analytics;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader_C90.R;

final class DialogRetryListener
  implements DialogInterface.OnClickListener
{
  final RefreshTask refreshTask;

  DialogRetryListener(RefreshTask paramRefreshTask)
  {
    this.refreshTask = paramRefreshTask;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      // Persists the chapter list captured by the last refresh; on failure the user gets a retry
      // toast instead of a crash.
      BookDao.saveChapters(RefreshTask.getColorChangeListener(this.refreshTask).chapters);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      RefreshTask.getColorChangeListener(this.refreshTask).activity.toaster.show(RefreshTask.getColorChangeListener(this.refreshTask).activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
    }
  }
}
