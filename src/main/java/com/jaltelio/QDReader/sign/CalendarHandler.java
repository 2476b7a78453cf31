/*
 * Receives the calendar screen's two request results on the handler's thread and applies them to
 * CalendarActivity. A what of 1 carries the check-in payload, which is copied into the activity's
 * checkInInfo, signJsonArray, month, task and extra-string data before the view is reset to the
 * week start. A what of 2 carries a result code that on success calls loadTasks. A null obj in
 * either case shows only a network-failure toast.
 */
package com.jaltelio.QDReader.sign;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class CalendarHandler extends Handler
{
  final CalendarActivity activity;

  CalendarHandler(CalendarActivity paramCalendarActivity)
  {
    this.activity = paramCalendarActivity;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 1:
    {
      // The loading layout is hidden (8 is View.GONE) before any check, so it disappears on
      // failure too.
      this.activity.loadingLayout.setVisibility(8);
      JSONObject localJSONObject = (JSONObject)paramMessage.obj;
      try
      {
        if (localJSONObject == null)
        {
          Toast.makeText(this.activity, CalendarActivity.getStringById(this.activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
          break;
        }
        // optInt defaults to 0, so a payload without Result is handled as success.
        int result = localJSONObject.optInt("Result");
        String message = localJSONObject.optString("Message");
        if (result == 0)
        {
          // All three keys must be present for the data to be replaced; otherwise the old data
          // stays but the view is still reset to the week start.
          if ((localJSONObject.has("CheckInInfo")) && (localJSONObject.has("DetailList")) && (localJSONObject.has("TaskList")))
          {
            this.activity.checkInInfo = localJSONObject.optJSONObject("CheckInInfo");
            this.activity.signJsonArray = localJSONObject.optJSONArray("DetailList");
            CalendarActivity.setMonthData(this.activity, localJSONObject.optJSONArray("TaskList"));
            CalendarActivity.setTaskData(this.activity, localJSONObject.optJSONArray("RewardList"));
            // Unlike the optString above, getString throws when Message is absent, and the catch
            // below then skips the week reset.
            CalendarActivity.setExtraString(this.activity, localJSONObject.getString("Message"));
            if ((this.activity.checkInInfo != null) && (this.activity.checkInInfo.length() > 0) && (!this.activity.checkInInfo.equals("null")) && (this.activity.signJsonArray != null) && (this.activity.signJsonArray.length() > 0) && (!this.activity.signJsonArray.equals("null")))
              this.activity.signDescriptionText.setText(CalendarActivity.getExtraString(this.activity));
            else
              this.activity.signDescriptionText.setText(CalendarActivity.getStringById(this.activity, R.string.weidenglu));
            this.activity.currentTimeText.setText(CalendarActivity.getCurrentDate());
          }
          CalendarActivity.resetToWeekStart(this.activity);
          break;
        }
        if (result != 0)
          Toast.makeText(this.activity, message, 1).show();
        break;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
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
          Toast.makeText(this.activity, CalendarActivity.getStringById(this.activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
          break;
        }
        int i = localJSONObject.getInt("Result");
        String message = localJSONObject.getString("Message");
        // -2 sends the user to login, 0 reloads tasks, -4 is ignored silently, and any other code
        // shows the server's Message as a long toast; a missing Result or Message key throws and
        // is only logged.
        if (i == -2)
        {
          this.activity.login();
          break;
        }
        if (i == 0)
        {
          CalendarActivity.loadTasks(this.activity);
          break;
        }
        if ((i != 0) && (i != -2) && (i != -4))
          Toast.makeText(this.activity, message, 1).show();
        break;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        break;
      }
    }
    default:
      break;
    }
  }
}
