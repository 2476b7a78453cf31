/*
 * Reports request progress to the owner's LoadingStateController and hands a parsed reply to the
 * owner's handler as message 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RankRequestCallback
  extends NetworkCallback
{
  final BookStoreRankView owner;

  RankRequestCallback(BookStoreRankView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onError(int errorCode)
  {
    // Error, start and success set statuses -200, 100 and 200.
    BookStoreRankView.getRequestTask(this.owner).setStatus(-200);
  }
  
  @Override
  public final void onStart()
  {
    BookStoreRankView.getRequestTask(this.owner).setStatus(100);
  }
  
  @Override
  public final void onSuccess(Object obj)
  {
    BookStoreRankView.getRequestTask(this.owner).setStatus(200);
    try
    {
      JSONObject result = new JSONObject((String) obj);
      Message message = new Message();
      message.what = 0;
      message.obj = result;
      // A reply that fails to parse is only logged, so no message is sent and the list stays
      // hidden.
      this.owner.handler.sendMessage(message);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
