/*
 * Consumes back and menu key-down events on the view it is attached to by calling
 * QDReaderMenu.getSystemCheckBox, and lets other key events pass.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener
  implements View.OnKeyListener
{
  final QDReaderMenu readerMenu;

  MenuKeyListener(QDReaderMenu paramQDReaderMenu)
  {
    this.readerMenu = paramQDReaderMenu;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // back (4) or menu (82) key pressed down
    if ((paramKeyEvent.getAction() == 0) && ((paramInt == 4) || (paramInt == 82)))
    {
      QDReaderMenu.getSystemCheckBox(this.readerMenu);
      bool = true;
    }
    // Returning false for key-up events and other keys leaves them to the view's normal handling.
    return bool;
  }
}
