/*
 * Dialog button handler that saves the notice-update choice and then flips the reader page. A
 * checked box stores "0" under "SettingNoticeUpdate" and an unchecked box stores "1".
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final QDReaderMenu menu;
  private final CheckBox checkBox;

  ConfirmClickListener(QDReaderMenu paramQDReaderMenu, CheckBox paramCheckBox)
  {
    this.menu = paramQDReaderMenu;
    this.checkBox = paramCheckBox;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // With a null dialog the setting is left unchanged and nothing is dismissed, but the page
    // still flips.
    if (paramDialogInterface != null)
    {
      SettingsStore.putString("SettingNoticeUpdate", this.checkBox.isChecked() ? "0" : "1");
      DialogHelper.dismissDialog(paramDialogInterface);
    }
    QDReaderMenu.getReadController(this.menu).flipPage();
  }
}
