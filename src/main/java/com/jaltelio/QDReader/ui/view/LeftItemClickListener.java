/*
 * Opens the ranking page for the left entry of a list row, using the JSONObject that getItemView
 * set as the tapped panel's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import org.json.JSONObject;

final class LeftItemClickListener
  implements View.OnClickListener
{
  final RankAdapter adapter;

  LeftItemClickListener(RankAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    JSONObject tag = (JSONObject) view.getTag();
    RankAdapter.getOwner(this.adapter).openRankPage(tag);
  }
}
