/*
 * Reports a network request's progress to the owning complete view's loader: status 100 on start,
 * 200 on success and -200 on error. On success, the reply string is parsed as JSON and posted to
 * the owner's uiHandler as message 1, so display work runs on the handler's thread.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchProgressCallback extends NetworkCallback
{
  final BookStoreCompleteView owner;

  SearchProgressCallback(BookStoreCompleteView paramBookStoreCompleteView)
  {
    this.owner = paramBookStoreCompleteView;
  }

  @Override
  public final void onError(int paramInt)
  {
    BookStoreCompleteView.getLoader(this.owner).setStatus(-200);
  }

  @Override
  public final void onStart()
  {
    BookStoreCompleteView.getLoader(this.owner).setStatus(100);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    BookStoreCompleteView.getLoader(this.owner).setStatus(200);
    try
    {
      // The reply must be a String holding a JSON object. A parse failure is only printed: the
      // loader stays at 200 and no message is sent.
      JSONObject localJSONObject = new JSONObject((String)paramObject);
      Message localMessage = new Message();
      localMessage.what = 1;
      localMessage.obj = localJSONObject;
      this.owner.uiHandler.sendMessage(localMessage);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
