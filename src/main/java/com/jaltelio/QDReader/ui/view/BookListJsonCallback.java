/*
 * Receives a network reply for BookStore_BookList and parses the body as JSON. The result goes to
 * that list's handler as a message with what 1 and the JSONObject as obj. Progress and start
 * events are simply passed to the base class.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BookListJsonCallback extends NetworkCallback
{
  /**
   * Set only in the constructor, where it is false, so arg1 of every message is 0.
   */
  private final boolean success;
  final BookStore_BookList bookList;

  BookListJsonCallback(BookStore_BookList paramBookStore_BookList)
  {
    this.bookList = paramBookStore_BookList;
    this.success = false;
  }

  @Override
  public final void onProgress(int paramInt)
  {
    super.onProgress(paramInt);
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
      localMessage.arg1 = (this.success ? 1 : 0);
      this.bookList.handler.sendMessage(localMessage);
      return;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
