/*
 * Opens the full ranking activity for one header board when its more link is tapped.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BookStore_PaiHang_Activity;

final class GroupMoreClickListener
  implements View.OnClickListener
{
  final RankHeaderView owner;

  GroupMoreClickListener(RankHeaderView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(RankHeaderView.getActivity(this.owner), BookStore_PaiHang_Activity.class);
    // The view's tag is the board index set in renderGroups, and it picks the matching entry from
    // the parallel titles and topIds lists.
    localIntent.putExtra("Name", (String)RankHeaderView.getTitles(this.owner).get(((Integer)paramView.getTag()).intValue()));
    // TopId is kept as a string, so a non-numeric value throws NumberFormatException here.
    localIntent.putExtra("TopId", Integer.parseInt((String)RankHeaderView.getTopIds(this.owner).get(((Integer)paramView.getTag()).intValue())));
    RankHeaderView.getActivity(this.owner).startActivity(localIntent);
  }
}
