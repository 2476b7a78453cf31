/*
 * Owns a single ComicMenuPopup wrapping a ComicReaderMenuView, built on the first show and reused
 * after that. show first closes whatever is tracked, then registers the menu and displays it at
 * the bottom of the anchor; dismissAll walks the tracked list and empties it. Because show clears
 * the list before adding, the list holds at most the one menu popup.
 */
package com.jaltelio.QDReader.comic.download;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.comic.ui.ComicReaderMenuView;
import com.jaltelio.QDReader.comic.ui.ComicMenuPopup;

import java.util.ArrayList;

/**
 * Shows the reader menu popup over an anchor view and tracks opened popups so they can all be
 * closed.
 */
public final class ReaderMenuController
{
    public ReaderMenuController(Activity activity, View anchor)
    {
        popupWindows = new ArrayList();
        this.activity = activity;
        this.anchor = anchor;
    }

    /**
     * Later shows are positioned on the new anchor, but the popup keeps the size it was built
     * with.
     */
    public final void setAnchor(View anchor)
    {
        this.anchor = anchor;
    }

    ComicReaderMenuView menuView;

    Activity activity;

    View anchor;

    ComicMenuPopup menuPopup;

    ArrayList popupWindows;

    public final void dismissAll()
    {
        // Every tracked popup still showing is dismissed, and the list is emptied afterwards so it
        // is not reshown.
        int i = 0;
        do
        {
            if (i >= popupWindows.size())
            {
                popupWindows.clear();
                return;
            }
            PopupWindow popupwindow = (PopupWindow) popupWindows.get(i);
            // The only popups added are ComicMenuPopup instances, so dismiss runs their override,
            // which hides the menu view instead of closing the window.
            if (popupwindow != null && popupwindow.isShowing())
                try
                {
                    // A dismiss failure is logged and the loop moves on to the remaining popups.
                    popupwindow.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            i++;
        } while (true);
    }

    public final void show()
    {
        // Clearing first keeps the same popup from being listed twice.
        dismissAll();
        // A finishing activity cannot host a popup window, so nothing is shown then.
        if (!activity.isFinishing())
        {
            // The menu is built once and reused; its size comes from the anchor at first build, so
            // a later anchor size change is not picked up.
            if (menuPopup == null || menuView == null)
            {
                menuView = new ComicReaderMenuView(activity);
                menuPopup = new ComicMenuPopup(menuView, anchor.getWidth(), anchor.getHeight());
                menuView.setPopup(menuPopup);
            }
            // A focusable popup takes input focus, such as the back key, while it is shown.
            menuPopup.setFocusable(true);
            // Registered before showing so dismissAll closes it on the next show.
            popupWindows.add(menuPopup);
            try
            {
        		// Any failure while showing the popup is swallowed, so show never throws from
        		// here.
        		menuPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                menuPopup.update();
            }
            catch (Exception e)
            {

            }
        }
    }
}
