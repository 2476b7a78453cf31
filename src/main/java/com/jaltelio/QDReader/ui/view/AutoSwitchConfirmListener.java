/*
 * Handles a dialog button click by storing the auto-switch preference and then dismissing the
 * dialog.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;

final class AutoSwitchConfirmListener
  implements android.content.DialogInterface.OnClickListener
{

  AutoSwitchConfirmListener(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    // The value is stored as the string "1", the same key and value SiteTypeConfirmListener
    // writes.
    SettingsStore.putString("SettingAutoSwitchToMyIsGirl", "1");
    dialoginterface.dismiss();
  }

  final ShowBookHeaderView owner;
}
