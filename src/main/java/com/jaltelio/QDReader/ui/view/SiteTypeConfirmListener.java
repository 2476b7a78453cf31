/*
 * Dialog click handler that switches the site type to 1, saves both that value and the auto-switch
 * setting, and then dismisses the dialog.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dao.SettingsStore;

final class SiteTypeConfirmListener
  implements android.content.DialogInterface.OnClickListener
{

  SiteTypeConfirmListener(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    // Only a site type of 0 is changed; any other value is kept, and the dialog just closes.
    if(owner.activity.app.siteTypeId == 0)
    {
      owner.activity.app.siteTypeId = 1;
      SettingsStore.putString("SettingSiteTypeId", "1");
      SettingsStore.putString("SettingAutoSwitchToMyIsGirl", "1");
    }
    dialoginterface.dismiss();
  }

  final ShowBookHeaderView owner;
}
