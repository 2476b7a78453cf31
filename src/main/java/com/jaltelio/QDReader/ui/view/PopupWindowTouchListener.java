/*
 * Touch listener holding a popup window of the profile view. A press-down makes it query the
 * popup's showing state.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupWindowTouchListener implements View.OnTouchListener {
   final UserCenterProfileView owner;
   private final PopupWindow popupWindow;

   PopupWindowTouchListener(UserCenterProfileView owner, PopupWindow popupWindow) {
      this.owner = owner;
      this.popupWindow = popupWindow;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if(event.getAction() == 0 && this.popupWindow != null) {
         this.popupWindow.isShowing();
      }

      // Returning false leaves every touch unconsumed, so it continues to the view's normal
      // handling.
      return false;
   }
}
