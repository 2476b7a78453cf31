/*
 * Popup for the reader menu. Its dismiss is redirected to the menu's hideMenu, so the usual
 * dismiss path runs the menu's own hide logic, and dismissSafely is the only route to the real
 * PopupWindow dismissal. dismissSafely and showAtLocation both catch any exception and log its
 * message instead of throwing. The menu's updateState runs only after a show succeeds.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.util.Logger;

public final class MenuPopupWindow extends PopupWindow
{
  private QDReaderMenu menu;

  public MenuPopupWindow(QDReaderMenu paramQDReaderMenu, int paramInt1, int paramInt2)
  {
    // The menu view is the popup's content; the two ints are width and height.
    super(paramQDReaderMenu, paramInt1, paramInt2);
    this.menu = paramQDReaderMenu;
  }

  public final void dismiss()
  {
    this.menu.hideMenu();
  }

  public final void dismissSafely()
  {
    try
    {
      super.dismiss();
      return;
    }
    catch (Exception localException)
    {
      Logger.logError(localException.getMessage());
    }
  }

  public final void showAtLocation(View paramView, int paramInt1, int paramInt2, int paramInt3)
  {
    try
    {
      super.showAtLocation(paramView, paramInt1, paramInt2, paramInt3);
      this.menu.updateState();
      return;
    }
    catch (Exception localException)
    {
      Logger.logError(localException.getMessage());
    }
  }
}
