/*
 * Action callback that refreshes the activity's update reminder and update icon after either
 * outcome, so the set and cancel paths leave the same UI state.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.ActionCallback;

final class ReloadCallback
  implements ActionCallback
{

  ReloadCallback(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onSet()
  {
    owner.activity.refreshUpdateReminder();
    owner.activity.refreshUpdateIcon();
  }

  @Override
  public final void onCancel()
  {
    owner.activity.refreshUpdateReminder();
    owner.activity.refreshUpdateIcon();
  }

  final ShowBookHeaderView owner;
}
