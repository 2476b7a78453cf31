/*
 * Loads the next page of messages in the background and appends it to the activity's message list.
 * The page is requested for the sender held by the author loader, starting from the id of the last
 * loaded message, or from 0 when none are loaded. After appending, it notifies the adapter and
 * first calls onFirstDataLoaded when this was the first page.
 */
package com.jaltelio.QDReader.message;

import android.os.AsyncTask;

import java.util.ArrayList;

final class MsgPagingTask extends AsyncTask<Object, Object, Object>
{
  final MsgActivity activity;

  MsgPagingTask(MsgActivity paramMsgActivity)
  {
    this.activity = paramMsgActivity;
  }

  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    long l;
    if (MsgActivity.getMessages(this.activity).size() > 0)
      l = ((MessageItem)MsgActivity.getMessages(this.activity).get(-1 + MsgActivity.getMessages(this.activity).size())).id;
    else
      l = 0L;
    return MsgActivity.getRepository(this.activity).getMsgsPaged(Long.valueOf(MsgActivity.getAuthorLoader(this.activity).senderId), this.activity.app.getQdUserId(), l);
  }

  protected final void onPostExecute(Object paramObject)
  {
    ArrayList localArrayList = (ArrayList)paramObject;
    super.onPostExecute(localArrayList);
    // Checked before addAll, because after appending the list is no longer empty.
    boolean bool = MsgActivity.getMessages(this.activity).size() == 0;
    MsgActivity.getMessages(this.activity).addAll(localArrayList);
    if (bool)
      MsgActivity.getAdapter(this.activity).onFirstDataLoaded();
    MsgActivity.getAdapter(this.activity).notifyDataSetChanged();
    // Keep the list scrolled to the end when the last item was already visible
    if (MsgActivity.getListView(this.activity).getFirstVisiblePosition() + MsgActivity.getListView(this.activity).getChildCount() == MsgActivity.getMessages(this.activity).size())
      MsgActivity.getListView(this.activity).setSelection(-1 + MsgActivity.getMessages(this.activity).size());
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
