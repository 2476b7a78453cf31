/*
 * State passes between the two callbacks through loadedList. onRefreshFinished starts a message
 * sync and reads the user's senders from the message service, and a later onLoadMore copies them
 * into the activity's list.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;

import java.util.ArrayList;

/**
 * Pull-to-refresh hooks for the sender list; the data is fetched when a refresh finishes and shown
 * on the next load-more.
 */
final class MsgListRefreshListener
  implements RefreshEvents
{
  ArrayList loadedList;
  final MsgListActivity activity;

  MsgListRefreshListener(MsgListActivity paramMsgListActivity)
  {
    this.activity = paramMsgListActivity;
  }

  public final void onLoadMore()
  {
    // Nothing is swapped in until onRefreshFinished has loaded a list at least once.
    if (this.loadedList != null)
    {
      // The list is emptied and refilled in place, so the adapter keeps the same list object.
      MsgListActivity.getSenders(this.activity).clear();
      MsgListActivity.getSenders(this.activity).addAll(this.loadedList);
      MsgListActivity.getAdapter(this.activity).notifyDataSetChanged();
    }
  }

  /**
   * Does nothing; all loading happens in onRefreshFinished.
   */
  public final void onRefresh()
  {
  }

  public final void onRefreshFinished()
  {
    MessageSyncManager.getInstance(this.activity).syncMessages(this.activity);
    // The list is only stored here; the adapter sees it after onLoadMore copies it in.
    this.loadedList = MsgListActivity.getMsgService(this.activity).getSenders(this.activity.app.getQdUserId());
  }
}
