/*
 * Network callback for the book info request that drives the owner's loading view through status
 * 100 on start, 200 on success and -200 on error. On success it parses the string response. Result
 * 0 stores the Data object as bookJson, passes its RecommendList to setRecommendList and calls
 * refreshBookList. Any other Result only toasts the Message.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class BookInfoCallback extends NetworkCallback
{
  final LastPageView owner;

  BookInfoCallback(LastPageView paramLastPageView)
  {
    this.owner = paramLastPageView;
  }

  @Override
  public final void onError(int paramInt)
  {
    LastPageView.getLoadingView(this.owner).setStatus(-200);
  }

  @Override
  public final void onStart()
  {
    LastPageView.getLoadingView(this.owner).setStatus(100);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    LastPageView.getLoadingView(this.owner).setStatus(200);
    try
    {
      JSONObject localJSONObject = new JSONObject((String)paramObject);
      int i = localJSONObject.getInt("Result");
      String str = localJSONObject.optString("Message");
      if (i != 0)
      {
        Toast.makeText(this.owner.activity, str, 1).show();
      }
      else
      {
        this.owner.bookJson = localJSONObject.getJSONObject("Data");
        if (this.owner.bookJson != null)
          LastPageView.setRecommendList(this.owner, this.owner.bookJson.optJSONArray("RecommendList"));
        this.owner.refreshBookList();
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
