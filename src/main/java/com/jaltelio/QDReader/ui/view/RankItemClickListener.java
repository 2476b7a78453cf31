/*
 * Opens BookStore_PaiHang_Activity for a ranking list when any item of the grid is tapped. The
 * grid's Integer tag picks the entry of the owner's titles and top ids, so the tapped item's
 * position is not used.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.alipay.GridViewForScrollview;
import com.jaltelio.QDReader.ui.BookStore_PaiHang_Activity;

final class RankItemClickListener implements AdapterView.OnItemClickListener
{
  final RankHeaderView owner;
  private final GridViewForScrollview gridView;

  RankItemClickListener(RankHeaderView owner, GridViewForScrollview paramGridViewForScrollview)
  {
    this.owner = owner;
    this.gridView = paramGridViewForScrollview;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = new Intent(RankHeaderView.getActivity(this.owner), BookStore_PaiHang_Activity.class);
    localIntent.putExtra("Name", (String)RankHeaderView.getTitles(this.owner).get(((Integer)this.gridView.getTag()).intValue()));
    // Integer.parseInt throws NumberFormatException if the stored top id is not a numeric string.
    localIntent.putExtra("TopId", Integer.parseInt((String)RankHeaderView.getTopIds(this.owner).get(((Integer)this.gridView.getTag()).intValue())));
    RankHeaderView.getActivity(this.owner).startActivity(localIntent);
  }
}
