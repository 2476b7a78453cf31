/*
 * Supplies the rows of a MenuPanel list: eight labels read from string resources once in the
 * constructor, each shown in a bgmenuitem row layout. The position serves as both item and id, so
 * the array order is the only link between a row and its label. Text is white for enabled rows and
 * grey otherwise. isEnabled is not overridden here, and BaseAdapter returns true for every
 * position, so every row is white.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class MenuItemAdapter extends BaseAdapter
{
  final MenuPanel panel;
  private String[] itemNames;
  private Context context;

  public MenuItemAdapter(MenuPanel paramMenuPanel, Context paramContext)
  {
    this.panel = paramMenuPanel;
    // This order fixes each label's position, and getCount returns the array length, 8.
    this.itemNames = new String[] { paramMenuPanel.getResources().getString(R.string.tianjiashuqian), paramMenuPanel.getResources().getString(R.string.mulushuqian), paramMenuPanel.getResources().getString(R.string.houtui), paramMenuPanel.getResources().getString(R.string.xiayizhangjie), paramMenuPanel.getResources().getString(R.string.fanhuizhuye), paramMenuPanel.getResources().getString(R.string.hengpingshuping), paramMenuPanel.getResources().getString(R.string.gengduoshezhi), paramMenuPanel.getResources().getString(R.string.fanhuishujia) };
    this.context = paramContext;
  }

  public final int getCount()
  {
    return this.itemNames.length;
  }

  public final Object getItem(int paramInt)
  {
    // Returns the boxed position, not the label; for example, position 3 gives Integer 3.
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    RelativeLayout layout;
    // A recycled row is reused as it is, so text and colour must both be set on every call to
    // overwrite the row's previous content.
    if (paramView == null)
      layout = (RelativeLayout)LayoutInflater.from(this.context).inflate(R.layout.bgmenuitem, null);
    else
      layout = (RelativeLayout)paramView;
    layout.findViewById(R.id.bgmenuitemicon);
    TextView nameView = (TextView)layout.findViewById(R.id.bgmenuitemname);
    nameView.setText(this.itemNames[paramInt]);
    if (isEnabled(paramInt))
      nameView.setTextColor(Color.parseColor("#ffffff"));
    else
      nameView.setTextColor(-7829368);
    return layout;
  }
}
