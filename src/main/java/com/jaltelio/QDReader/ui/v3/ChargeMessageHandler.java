/*
 * Main-thread handler that receives the charge screen's network results as JSONObject messages.
 * what=1 carries the goods listing: it stores the Data array and the Tips HTML, then fills the
 * goods views. what=2 carries a charge order: it stores Description, To and Content and shows a
 * confirmation dialog with the description. In both cases a null object, a nonzero Result or a
 * JSON error shows the network-failure toast instead.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ChargeMessageHandler extends Handler
{
  final UnicomCdmaMessageChargeActivity activity;

  ChargeMessageHandler(UnicomCdmaMessageChargeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      {
        // 8 is View.GONE; the loading layout is hidden before any parsing, so it also disappears
        // when the response fails.
        activity.loadingLayout.setVisibility(8);
        JSONObject json = (JSONObject)message.obj;
        try
        {
          // getInt throws when Result is absent or not a number, and that case reaches the catch
          // block, which shows the same toast as a nonzero Result.
          if ((json != null) && (json.getInt("Result") == 0))
          {
            activity.goodsList = json.optJSONArray("Data");
            // Html.fromHtml renders the Tips markup as styled text; a missing Tips value gives an
            // empty string through optString.
            activity.chargeTipView.setText(Html.fromHtml(json.optString("Tips")));
            UnicomCdmaMessageChargeActivity.populateGoods(activity);
            break;
          }
          Toast.makeText(activity, UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
          break;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          Toast.makeText(activity, UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
          break;
        }
      }
    case 2:
      // Nothing runs while the activity is finishing, so no dialog is dismissed or shown on a
      // closing screen.
      if (!activity.isFinishing())
      {
        if ((UnicomCdmaMessageChargeActivity.getChargeHelper(activity) != null) && (UnicomCdmaMessageChargeActivity.getChargeHelper(activity).isShowing()))
          UnicomCdmaMessageChargeActivity.getChargeHelper(activity).dismiss();
        JSONObject json = (JSONObject)message.obj;
        try
        {
          if ((json != null) && (json.getInt("Result") == 0))
          {
            activity.chargeNotice = json.optString("Description");
            activity.phoneNumber = json.optString("To");
            activity.rechargeAlertUrl = json.optString("Content");
            activity.showConfirmDialog(UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.tishi), activity.chargeNotice);
            break;
          }
          Toast.makeText(activity, UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
        }
        catch (Exception e)
        {
          e.printStackTrace();
          Toast.makeText(activity, UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
        }
      }
      break;
    default:
      break;
    }
  }
}
