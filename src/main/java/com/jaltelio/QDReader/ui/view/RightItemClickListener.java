/*
 * Opens the ranking page for the right entry of a list row; when that slot is empty, getItemView
 * clears both the panel's tag and this listener.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import org.json.JSONObject;

final class RightItemClickListener
  implements View.OnClickListener
{
  final RankAdapter adapter;

  RightItemClickListener(RankAdapter adapter)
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
