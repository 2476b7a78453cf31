/*
 * Manages the reader's two popups, the QDReaderMenu inside a MenuPopupWindow and a MenuPanel
 * inside a plain PopupWindow, both anchored to anchorView. Each show call first dismisses every
 * window in the windows list, then adds the window it opens, so the next dismissAll can close it.
 * showMenu reuses its window, while showPanel wraps the panel in a new PopupWindow on every call.
 * Both read their sizes from the anchor when they build a window, so setAnchorView should come
 * before a show if the anchor has changed.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.menu.MenuPanel;
import com.jaltelio.QDReader.ui.menu.MenuPopupWindow;
import com.jaltelio.QDReader.ui.menu.QDReaderMenu;
import com.jaltelio.QDReader.ui.v3.view.ReaderMenuView;
import com.jaltelio.QDReader.util.DialogHelper;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

/**
 * Shows the reader menu and menu panel anchored to anchorView and tracks the open popups so only
 * one set is showing.
 */
public final class ReaderMenuHelper
{
	 private Activity activity;
	 public QDReaderMenu menu;
	 public int statusBarHeight;
	 public MenuPanel menuPanel;
	 public PopupWindow popupWindow;
	 public MenuPopupWindow menuPopupWindow;
	 /**
	  * Popups opened through this helper that dismissAll has not yet cleared; every entry is a
	  * PopupWindow.
	  */
	 private ArrayList windows;
	 private View anchorView;

	 /**
	  * Package-level static access to the private activity and anchor fields, taking the helper as
	  * its argument.
	  */
	 static Activity getActivity(ReaderMenuHelper  activityholder)
	 {
	   return activityholder.activity;
	 }

	 static View getAnchorView(ReaderMenuHelper activityholder)
	 {
	   return activityholder.anchorView;
	 }

	 /**
	  * Later shows anchor to and size from this view, but a menu popup that already exists keeps
	  * the size it was built with.
	  */
	 public final void setAnchorView(View view)
	  {
	    anchorView = view;
	  }
	 public   ReaderMenuHelper(Activity activity1, View view)
	 {
	   activity = activity1;
	   anchorView = view;
	   windows = new ArrayList();
	 }
	 public final void dismissAll()
	 {
	    int i = 0;
	    PopupWindow popupwindow;
	    for (i = 0; i < windows.size(); i++)
	    {
	    	popupwindow = (PopupWindow)windows.get(i);
	      if ((popupwindow != null) && (popupwindow.isShowing()))
	        DialogHelper.dismissPopup(popupwindow);
	    }
	   // Every tracked popup is forgotten here, including ones that were not showing.
	   windows.clear();
	 }

	 public final void showMenu(ReaderMenuView readermenuview)
	 {
	    // Opening either window first closes all others.
	    dismissAll();
	    // A finishing activity gets nothing shown, though the dismissAll above has already run.
	    if (activity.isFinishing())
	      return;
	    // The menu and its popup are built once and reused; their size is fixed from anchorView at
	    // that moment.
	    if ((menuPopupWindow == null) || (menu == null))
	    {
	      menu = new QDReaderMenu(activity, readermenuview);
	      menu.updateState();
	      menuPopupWindow = new MenuPopupWindow(menu, anchorView.getWidth(), anchorView.getHeight());
	      menu.setListener(menuPopupWindow);
	    }
	    // The reader view's current scrollY is passed to the menu on every show, not only when the
	    // menu is built.
	    menu.highlightBackground(readermenuview.getScrollY(),  false);
	    menuPopupWindow.setFocusable(true);
	    // The window is listed before it is shown, so a later dismissAll reaches it even if
	    // showing throws.
	    windows.add(menuPopupWindow);

	    try
	    {
	      // Gravity 80 is BOTTOM; showing can fail if the anchor's window is not attached, which
	      // is only logged.
	      menuPopupWindow.showAtLocation(anchorView, 80, 0, 0);
	      menuPopupWindow.update();
	    }
	    catch (Exception localException)
	    {
	      Logger.error(localException.getMessage());
	    }
	  }

	 public final void showPanel()
	 {
	    dismissAll();
	    if (activity.isFinishing())
	      return;
	    // Flag 2048 is FLAG_FORCE_NOT_FULLSCREEN, set before measuring the status bar.
	    activity.getWindow().setFlags(2048, 2048);
	    // A new MenuPanel is made when either the panel or the last panel popup is missing;
	    // otherwise the existing panel view is placed in a new popup.
	    if ((menuPanel == null) || (popupWindow == null))
	      menuPanel = new MenuPanel(activity);
	    MenuPanel menupanel = menuPanel;

	    if (activity instanceof MainGroupActivity){
		      Rect rect = new Rect();
		      activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		      // statusBarHeight is only measured for MainGroupActivity; other activities reuse the
		      // last value, 0 at first.
		      statusBarHeight = rect.top;
	    }

	    // The panel covers the anchor plus the status bar, e.g. 1200 + 50 = 1250 px.
	    int i = statusBarHeight + anchorView.getHeight();
	    // A new PopupWindow is built on every call and replaces popupWindow; the previous one was
	    // already closed by dismissAll if it was showing.
	    PopupWindow popupwindow = new PopupWindow(menupanel, anchorView.getWidth(), i);
	    popupwindow.setFocusable(true);
	    // A background drawable is set so the popup reacts to back presses and outside touches.
	    popupwindow.setBackgroundDrawable(new BitmapDrawable());
	    popupwindow.setOutsideTouchable(false);
	    popupwindow.setTouchInterceptor(new PopupTouchDismissListener(this, menupanel, popupwindow));
	    windows.add(popupwindow);
	    popupWindow = popupwindow;
	    // The dismiss listener is attached to this popup only, and each new panel popup gets its
	    // own.
	    popupWindow.setOnDismissListener(new PopupDismissListener(this));
	    popupWindow.setAnimationStyle(R.style.PopupAnimationMove);

	    try
	    {
	      // Gravity 81 is BOTTOM | CENTER_HORIZONTAL.
	      popupWindow.showAtLocation(anchorView, 81, 0, 0);
	      popupWindow.update();
	    }
	    catch (Exception localException)
	    {
	      Logger.error(localException.getMessage());
	    }
	   
	 }
}
