/*
 * Background task that reloads the current user's sender list and then swaps it into the activity.
 * Before reloading, mode 1 calls markRead with lastMsgId, mode 2 calls removeSender, and any other
 * value just reloads. On the UI thread it replaces the activity's senders, refreshes the adapter,
 * and shows the delete-all button only when senders remain. A loading dialog with the activity's
 * deleting text appears only if showDialog was set before execution.
 */
package com.jaltelio.QDReader.message;

import android.os.AsyncTask;

import com.jaltelio.QDReader.tool.LoadingDialog;

import java.util.ArrayList;

final class MsgLoadTask extends AsyncTask<Integer, Object, Object>
{
  final MsgListActivity activity;
  /**
   * Stays -1 unless the caller sets it; passed unchanged to markRead in mode 1.
   */
  long lastMsgId = -1L;
  private LoadingDialog loadingDialog;
  public boolean showDialog = false;

  MsgLoadTask(MsgListActivity paramMsgListActivity)
  {
    this.activity = paramMsgListActivity;
  }

  protected final Object doInBackground(Integer[] paramArrayOfInteger)
  {
    // Only the first argument is read, so execute must be given at least one Integer.
    if (paramArrayOfInteger[0].intValue() == 1)
    {
      MsgListActivity.getMsgService(this.activity).markRead(this.lastMsgId, this.activity.app.getQdUserId());
      return MsgListActivity.getMsgService(this.activity).getSenders(this.activity.app.getQdUserId());
    }
    if (paramArrayOfInteger[0].intValue() == 2)
      MsgListActivity.getMsgService(this.activity).removeSender(this.activity.app.getQdUserId());
    return MsgListActivity.getMsgService(this.activity).getSenders(this.activity.app.getQdUserId());
  }

  protected final void onPostExecute(Object paramObject)
  {
    ArrayList localArrayList = (ArrayList)paramObject;
    super.onPostExecute(localArrayList);
    // Dismisses only when the dialog is showing and the activity is not finishing.
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()) && (!this.activity.isFinishing()))
      this.loadingDialog.dismiss();
    // Clearing and refilling the list on the UI thread keeps the adapter's source in step before
    // notifyDataSetChanged.
    MsgListActivity.getSenders(this.activity).clear();
    MsgListActivity.getSenders(this.activity).addAll(localArrayList);
    MsgListActivity.getAdapter(this.activity).notifyDataSetChanged();
    if (MsgListActivity.getSenders(this.activity).size() == 0)
    {
      MsgListActivity.getDelAllButton(this.activity).setVisibility(8);
      return;
    }
    MsgListActivity.getDelAllButton(this.activity).setVisibility(0);
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    // Creates a dialog only when showDialog is set and none from this task is already showing.
    if (((this.loadingDialog == null) || (!this.loadingDialog.isShowing())) && (this.showDialog))
    {
      this.loadingDialog = new LoadingDialog(this.activity, (byte)0);
      this.loadingDialog.showMessage(MsgListActivity.getDeletingText(this.activity));
    }
  }
}
