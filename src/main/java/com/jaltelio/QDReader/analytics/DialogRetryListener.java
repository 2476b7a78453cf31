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
      // Drops the praises kept by the last refresh; on failure the user gets a retry
      // toast instead of a crash.
      BookDao.deletePraises(RefreshTask.getListener(this.refreshTask).chapters);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      RefreshTask.getListener(this.refreshTask).activity.toaster.show(RefreshTask.getListener(this.refreshTask).activity, R.string.caozuoshibai_qingjianchasdkahouchongshi);
    }
  }
}
