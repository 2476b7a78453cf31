/*
 * Shows a popup over the reader: it starts the helper view's animation, then places the window on
 * the page view with gravity 81, offset by the view's left and top.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.PopupWindow;

import com.jaltelio.QDReader.util.Logger;

final class PopupShowRunnable implements Runnable {
  
  final ReadingLayout reader;
  private final PraiseHelpView helper;
  private final PopupWindow popupWindow;

  PopupShowRunnable(ReadingLayout readingLayout, PraiseHelpView praiseHelpView, PopupWindow window){
      this.reader = readingLayout;
      this.helper = praiseHelpView;
      this.popupWindow = window;
  }
  
  @Override
  public final void run()
  {
     // An exception from animating or showing is logged rather than escaping the posted task.
     try {
        helper.playAnimation();
        popupWindow.showAtLocation(ReadingLayout.accessPageView(reader), 81, ReadingLayout.accessPageView(reader).getLeft(), ReadingLayout.accessPageView(reader).getTop());
      } catch (Exception e) {
        Logger.error(e.getMessage());
      }
  }

}
