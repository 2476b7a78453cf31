package com.jaltelio.QDReader.analytics;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ChapterListClickListener
  implements DialogInterface.OnClickListener
{
  final RefreshTask refreshTask;
  
  ChapterListClickListener(RefreshTask paramRefreshTask)
  {
    this.refreshTask = paramRefreshTask;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    PraiseManager localPraiseManager = RefreshTask.getListener(this.refreshTask);
    ArrayList localArrayList = RefreshTask.getListener(this.refreshTask).chapters;
    // Passes the list read at click time; a later refresh replacing chapters does not change what
    // this task gets.
    localPraiseManager.activity.runInBackground(new DeviceUtils(localPraiseManager, localArrayList));
  }
}
