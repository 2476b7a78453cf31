/*
 * Network callback that keeps the response's Data array as the owner's recommendList and rebinds
 * the view; failures are only logged.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.dao.NetworkCallback;

import org.json.JSONObject;

final class ShowBookListCallback
  extends NetworkCallback
{
  final ShowComicDetailView owner;

  ShowBookListCallback(ShowComicDetailView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResponse(Object resp) {
    try {
      JSONObject json = new JSONObject((String)resp);
      this.owner.recommendList = json.getJSONArray("Data");
      // bindBookInfo is shared with ShowBookDataCallback, so each response rebinds using whatever
      // fields are set so far.
      this.owner.bindBookInfo();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    super.onResponse(resp);
  }
}
