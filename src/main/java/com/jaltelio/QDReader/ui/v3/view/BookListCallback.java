/*
 * Parses a successful response string as JSON and sends it to the owning BookStoreBookListView's
 * handler as message 1 with arg1 0; the start and error hooks only defer to RequestCallback.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BookListCallback extends RequestCallback
{
  final BookStoreBookListView outer;
  /**
   * Constant false, so every message carries arg1 0.
   */
  private final boolean showAll = false;
  
  BookListCallback(BookStoreBookListView paramBookStoreBookListView)
  {
    super();
    this.outer = paramBookStoreBookListView;
  }
  
  @Override
  public final void onError(int paramInt)
  {
    super.onError(paramInt);
  }
  
  @Override
  public final void onStart()
  {
    super.onStart();
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    super.onSuccess(paramObject);
    try
    {
      JSONObject localJSONObject = new JSONObject((String)paramObject);
      Message localMessage = new Message();
      localMessage.what = 1;
      localMessage.obj = localJSONObject;
      localMessage.arg1 = showAll ? 1 : 0;
      this.outer.handler.sendMessage(localMessage);
    }
    catch (JSONException localJSONException)
    {
      // A response that is not valid JSON is only logged, and nothing is sent to the handler.
      localJSONException.printStackTrace();
    }
  }
}
