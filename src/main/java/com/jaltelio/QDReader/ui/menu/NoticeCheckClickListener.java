/*
 * Dialog button handler that saves the checkbox choice under "SettingNoticeUpdate" ("0" when
 * checked, "1" when not) and closes the dialog. It then dismisses the menu's listener and flips
 * the page.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.DialogHelper;

final class NoticeCheckClickListener
  implements DialogInterface.OnClickListener
{
  final QDReaderMenu menu;
  private final CheckBox checkBox;

  NoticeCheckClickListener(QDReaderMenu paramQDReaderMenu, CheckBox paramCheckBox)
  {
    this.menu = paramQDReaderMenu;
    this.checkBox = paramCheckBox;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // With a null dialog the setting is kept and no dialog is closed, but the popup is still
    // dismissed and the page flipped.
    if (paramDialogInterface != null)
    {
      SettingsStore.putString("SettingNoticeUpdate", this.checkBox.isChecked() ? "0" : "1");
      DialogHelper.dismissDialog(paramDialogInterface);
    }
    // Unlike ConfirmClickListener, this also closes the menu popup before leaving the reader.
    QDReaderMenu.getListener(this.menu).dismissSafely();
    // The flip runs after the popup has been dismissed.
    QDReaderMenu.getReadController(this.menu).flipPage();
  }
}
