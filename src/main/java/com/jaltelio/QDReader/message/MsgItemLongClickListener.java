/*
 * Long-press handler for the message list that turns the adapter position into a sender index and
 * asks the activity to show its delete dialog for that index.
 */
package com.jaltelio.QDReader.message;

import android.view.View;
import android.widget.AdapterView;

final class MsgItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final MsgListActivity activity;

  MsgItemLongClickListener(MsgListActivity paramMsgListActivity)
  {
    this.activity = paramMsgListActivity;
  }

  public final boolean onItemLongClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Subtracts the header rows, so with one header a press at position 3 means sender index 2. A
    // press on a header gives a negative index and is not consumed.
    int i = paramInt - MsgListActivity.getListView(this.activity).getHeaderViewsCount();
    if (i < 0)
      return false;
    MsgListActivity.showDeleteDialog(this.activity, i);
    return true;
  }
}
