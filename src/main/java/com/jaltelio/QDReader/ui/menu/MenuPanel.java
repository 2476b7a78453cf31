/*
 * Builds a panel, aligned to the bottom, that holds a four-column grid of MenuItemAdapter items
 * for an HtmlReadActivity. A tap on any item first dismisses all overlays through the activity's
 * webViewController, then maps the item position to an activity action. The menu key also
 * dismisses the overlays.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.HtmlReadActivity;

public final class MenuPanel extends LinearLayout
  implements AdapterView.OnItemClickListener
{
  public MenuItemAdapter adapter;
  public GridView gridView;
  HtmlReadActivity activity;

  public MenuPanel(Context paramContext)
  {
    super(paramContext);
    // The context must be an HtmlReadActivity, or this cast throws ClassCastException.
    this.activity = ((HtmlReadActivity)paramContext);
    setFocusableInTouchMode(true);
    // Gravity 80 is Gravity.BOTTOM.
    setGravity(80);
    this.gridView = new GridView(paramContext);
    this.gridView.setNumColumns(4);
    // An alpha of 240 out of 255 makes the grid background slightly translucent.
    this.gridView.getBackground().setAlpha(240);
    this.adapter = new MenuItemAdapter(this, this.activity);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setHorizontalScrollBarEnabled(false);
    this.gridView.setVerticalScrollBarEnabled(false);
    // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams.setMargins(5, 5, 5, 5);
    addView(this.gridView, localLayoutParams);
    this.gridView.setOnItemClickListener(this);
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    // Every menu-key event is consumed, including key up. Other keys return false without calling
    // super, so key events never reach this panel's children.
    boolean bool = true;
    // menu key (82): hide on any action except key up
    if (paramKeyEvent.getKeyCode() == 82)
    {
      if (paramKeyEvent.getAction() != 1)
        this.activity.webViewController.dismissAll();
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.webViewController.dismissAll();
    // Positions 1 and 6 both reload the book. Position 7 falls out of the switch to exitToMain,
    // and any position outside 0 to 7 does nothing more.
    switch (paramInt)
    {
    default:
      return;
    case 0:
      this.activity.requestAddBookmark();
      return;
    case 1:
      this.activity.reloadBook();
      return;
    case 2:
      this.activity.goBack();
      return;
    case 3:
      this.activity.loadNextChapter();
      return;
    case 4:
      this.activity.loadCurrentPage();
      return;
    case 5:
      this.activity.toggleOrientation();
      return;
    case 6:
      this.activity.reloadBook();
      return;
    case 7:
    }
    this.activity.exitToMain();
  }
}
