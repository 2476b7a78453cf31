/*
 * Shows the time picker layout and clears the menu's time-checked flag when the button is
 * unchecked; when it is checked, it hides the layout and sets the flag.
 */
package com.jaltelio.QDReader.ui.menu;

import android.widget.CompoundButton;

final class MenuToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final QDReaderMenu readerMenu;

  MenuToggleListener(QDReaderMenu paramQDReaderMenu)
  {
    this.readerMenu = paramQDReaderMenu;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (!paramBoolean)
    {
      QDReaderMenu.getTimePickerLayout(this.readerMenu).setVisibility(0);
      QDReaderMenu.setTimeChecked(this.readerMenu, false);
      return;
    }
    // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the hidden picker takes no layout space.
    QDReaderMenu.getTimePickerLayout(this.readerMenu).setVisibility(8);
    QDReaderMenu.setTimeChecked(this.readerMenu, true);
  }
}
