/*
 * Applies the results that the LastPageView background tasks post, on the thread whose Looper the
 * implicit no-arg Handler constructor binds to, which is the thread that creates this handler.
 * Message what 1 stores the last-page info JSON in owner.bookJson, and what 2 stores it in
 * owner.autoBuyJson; both then call LastPageView.updateViews. What 3 is the reply to an auto-buy
 * toggle: it flips owner.autoBuyState on success and always resyncs owner.autoBuyCheck with that
 * state. A null obj is reported with a toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class AutoRenewHandler extends Handler
{
  final LastPageView owner;

  AutoRenewHandler(LastPageView paramLastPageView)
  {
    this.owner = paramLastPageView;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
    {
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      Log.d("QDReader", "末页信息====" + localJSONObject);
      try
      {
        if (localJSONObject == null)
        {
          Toast.makeText(this.owner.activity, LastPageView.getResString(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
          break;
        }
        // A nonzero Result only adds a toast of the server's Message, and the JSON is still stored
        // and the views refreshed. A missing Result or Message key throws JSONException, which the
        // catch turns into the jiazai_shibai_jianchawangluo toast.
        if (localJSONObject.getInt("Result") != 0)
          Toast.makeText(this.owner.activity, localJSONObject.getString("Message"), 1).show();
        this.owner.bookJson = localJSONObject;
        LastPageView.updateViews(this.owner);
        break;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        Toast.makeText(this.owner.activity, LastPageView.getResString(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
        break;
      }
    }
    case 2:
    {
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      try
      {
        if (localJSONObject == null)
        {
          Toast.makeText(this.owner.activity, LastPageView.getResString(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
          break;
        }
        if (localJSONObject.getInt("Result") != 0)
          Toast.makeText(this.owner.activity, localJSONObject.getString("Message"), 1).show();
        // Follows the same handling as case 1, but the payload goes into autoBuyJson.
        this.owner.autoBuyJson = localJSONObject;
        LastPageView.updateViews(this.owner);
        break;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        Toast.makeText(this.owner.activity, LastPageView.getResString(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
        break;
      }
    }
    case 3:
    {
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      try
      {
        if (localJSONObject == null)
        {
          Toast.makeText(this.owner.activity, LastPageView.getResString(this.owner, R.string.jiazai_shibai_jianchawangluo), 1).show();
          // restore the checkbox without triggering the listener
          this.owner.autoBuyCheck.setOnCheckedChangeListener(null);
          this.owner.autoBuyCheck.setChecked(this.owner.autoBuyState == 1);
          this.owner.autoBuyCheck.setOnCheckedChangeListener(this.owner.autoBuyListener);
          break;
        }
        // A rejected toggle leaves autoBuyState unchanged, so the box is set back to the stored
        // state.
        if (localJSONObject.getInt("Result") != 0)
        {
          Toast.makeText(this.owner.activity, localJSONObject.getString("Message"), 1).show();
          this.owner.autoBuyCheck.setOnCheckedChangeListener(null);
          this.owner.autoBuyCheck.setChecked(this.owner.autoBuyState == 1);
          this.owner.autoBuyCheck.setOnCheckedChangeListener(this.owner.autoBuyListener);
          break;
        }
        // Success flips the stored state: 0 becomes 1 and 1 becomes 0, each with its own success
        // toast, which matches the opposite value FetchRecommendTask asked the server for. Any
        // other state value leaves everything untouched.
        if (this.owner.autoBuyState == 0)
        {
          this.owner.autoBuyState = 1;
          this.owner.autoBuyCheck.setOnCheckedChangeListener(null);
          this.owner.autoBuyCheck.setChecked(this.owner.autoBuyState == 1);
          this.owner.autoBuyCheck.setOnCheckedChangeListener(this.owner.autoBuyListener);
          Toast.makeText(this.owner.activity, LastPageView.getResString(this.owner, R.string.shezhi_zidong_dingyue_success), 1).show();
          break;
        }
        if (this.owner.autoBuyState == 1)
        {
          this.owner.autoBuyState = 0;
          this.owner.autoBuyCheck.setOnCheckedChangeListener(null);
          this.owner.autoBuyCheck.setChecked(this.owner.autoBuyState == 1);
          this.owner.autoBuyCheck.setOnCheckedChangeListener(this.owner.autoBuyListener);
          Toast.makeText(this.owner.activity, LastPageView.getResString(this.owner, R.string.quxiao_zidong_dingyue_success), 1).show();
        }
        break;
      }
      catch (Exception localException)
      {
        // Any exception, including a missing Result key, shows the shezhi_zidongdingyue_chucuo
        // toast and resyncs the box to the unchanged state.
        localException.printStackTrace();
        Toast.makeText(this.owner.activity, LastPageView.getResString(this.owner, R.string.shezhi_zidongdingyue_chucuo), 1).show();
        this.owner.autoBuyCheck.setOnCheckedChangeListener(null);
        this.owner.autoBuyCheck.setChecked(this.owner.autoBuyState == 1);
        this.owner.autoBuyCheck.setOnCheckedChangeListener(this.owner.autoBuyListener);
        break;
      }
    }
    default:
      break;
    }
  }
}
