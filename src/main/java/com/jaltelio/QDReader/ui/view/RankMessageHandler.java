/*
 * Applies a parsed ranking reply to the owning BookStoreRankView on the looper thread the handler
 * was created on. Message 0 carries the JSONObject from RankRequestCallback, and a successful
 * reply is split into group2Data and groupData before the list is refreshed.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class RankMessageHandler
  extends Handler
{
  final BookStoreRankView owner;

  RankMessageHandler(BookStoreRankView owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      // The list is shown before any check, so it stays visible even when the reply is null or
      // reports an error.
      owner.listView.setVisibility(View.VISIBLE);

      JSONObject result = (JSONObject) msg.obj;
      if (result == null)
      {
        Toast.makeText(owner.activity,
            owner.activity.getString(R.string.jiazai_shibai_jianchawangluo),
            Toast.LENGTH_SHORT).show();
        break;
      }
      String message = result.optString("Message");
      int Result = result.optInt("Result");

      // A nonzero Result shows the reply's Message text and leaves the data untouched.
      if (Result != 0)
      {
        Toast.makeText(owner.activity, message, Toast.LENGTH_SHORT).show();
        break;
      }
      owner.group1Data = result.optJSONArray("Group1");
      JSONArray group2Temp = new JSONArray();
      group2Temp = new JSONArray();
      owner.group2Data = new JSONArray();
      JSONArray group2Json = result.optJSONArray("Group2");
      JSONObject groupObject;

      //处理排行榜数据
      for (int i = 0; i < group2Json.length(); i++)
      {
        groupObject = group2Json.optJSONObject(i);
        group2Temp.put(groupObject.optJSONArray("Data"));
        owner.group2Data.put(groupObject);
      }
      // Assigned after the loop, so entry i here matches entry i of group2Data.
      owner.groupData = group2Temp;
      BookStoreRankView.refreshAdapter(owner);
      break;
    default:
      break;
    }
  }
}
