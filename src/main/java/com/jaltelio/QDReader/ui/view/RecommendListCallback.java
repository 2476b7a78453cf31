/*
 * Network callback for the book detail request. It moves the owner's state view through loading
 * (100), success (200) and error (-200), and hides the loading view when the request ends. On a
 * zero Result it stores the Data object and its RecommendList on the owner and then calls
 * bindBookData.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RecommendListCallback extends NetworkCallback
{

  RecommendListCallback(ShowBookHeaderView showbookheaderview)
  {
    super();
    owner = showbookheaderview;
  }

  @Override
  public final void onError(int i)
  {
    ShowBookHeaderView.getStateView(owner).setStatus(-200);
    ShowBookHeaderView.getLoadingView(owner).setVisibility(8);
    // refreshOnRestart is set to false on error and to true on success.
    owner.activity.refreshOnRestart = false;
  }

  @Override
  public final void onStart()
  {
    ShowBookHeaderView.getStateView(owner).setStatus(100);
  }

  @Override
  public final void onSuccess(Object obj)
  {
    // On success the loading view is hidden (8 is GONE) before the response is parsed.
    ShowBookHeaderView.getLoadingView(owner).setVisibility(8);
    owner.activity.refreshOnRestart = true;
    ShowBookHeaderView.getStateView(owner).setStatus(200);
    try
    {
      JSONObject jsonobject = new JSONObject((String)obj);
      int i = jsonobject.getInt("Result");
      String s = jsonobject.optString("Message");
      // A non-zero Result shows the server's Message as a long toast and leaves bookDetail and
      // bookList untouched.
      if(i != 0)
      {
        Toast.makeText(owner.activity, s, 1).show();
        return;
      }
      owner.bookDetail = jsonobject.optJSONObject("Data");
      // When Data is missing, bookList keeps its previous value and bindBookData still runs.
      if(owner.bookDetail != null)
        owner.bookList = owner.bookDetail.optJSONArray("RecommendList");
      owner.bindBookData();
    }
    catch(JSONException jsonexception)
    {
      // Malformed JSON or a missing Result key ends here, with no toast and no rebind.
      jsonexception.printStackTrace();
    }
  }

  final ShowBookHeaderView owner;
}
