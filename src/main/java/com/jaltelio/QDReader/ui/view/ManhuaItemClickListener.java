/*
 * Item click listener for a ShowComicDetailView list. It ignores which item, view, position or id
 * was tapped and shows the same long toast text on the owner's activity every time.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class ManhuaItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ShowComicDetailView owner;

  ManhuaItemClickListener(ShowComicDetailView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Toast.makeText(this.owner.activity, "samplecomic", 1).show();
  }
}
