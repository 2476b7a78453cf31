/*
 * Handles taps on a day cell of the week grid. The tapped cell becomes the only disabled one and
 * the others are restored. While the extend button reads the shouqi string, it also fills the
 * activity's time and description texts from that day's data. The data is a JSONObject stored in
 * the tag of the cell holder's dayText view, and a missing object sends the user to login.
 */
package com.jaltelio.QDReader.sign;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

final class CalendarDayClickListener
  implements AdapterView.OnItemClickListener
{
  final CalendarActivity calendarActivity;

  CalendarDayClickListener(CalendarActivity paramCalendarActivity)
  {
    this.calendarActivity = paramCalendarActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Disabling the tapped view while re-enabling every other cell leaves exactly one disabled
    // cell; the cell at the adapter's selectedPosition also gets the sign_calendar_bg background
    // back unless it is the one tapped.
    paramView.setEnabled(false);
    for (int i = 0; i < CalendarActivity.getWeekAdapter(this.calendarActivity).dayViews.size(); i++)
    {
      if (paramInt != i)
      {
        if (CalendarActivity.getWeekAdapter(this.calendarActivity).selectedPosition == i)
        {
          ((View)CalendarActivity.getWeekAdapter(this.calendarActivity).dayViews.get(i)).setEnabled(true);
          ((View)CalendarActivity.getWeekAdapter(this.calendarActivity).dayViews.get(i)).setBackgroundResource(R.drawable.sign_calendar_bg);
        }
        else
        {
          ((View)CalendarActivity.getWeekAdapter(this.calendarActivity).dayViews.get(i)).setEnabled(true);
        }
      }
    }
    if (this.calendarActivity.extendBtnArrow.getText().toString().equals(CalendarActivity.getStringById(calendarActivity, R.string.shouqi)))
    {
      // Cell views are found by id = position + 5000, so position 3 looks up id 5003; a null
      // result skips the text update.
      View dayView = CalendarActivity.getWeekGrid(this.calendarActivity).findViewById(paramInt + 5000);
      if (dayView != null)
      {
        JSONObject dayInfo = (JSONObject)((CalendarViewHolder)dayView.getTag()).dayText.getTag();
        if (dayInfo == null)
        {
          this.calendarActivity.login();
        }
        else
        {
          try
          {
            if (dayInfo.getBoolean("isHas"))
            {
              String message = dayInfo.getString("Msg");
              String time = (String)dayInfo.get("time");
              // An empty Msg falls back to the weiqiandao string and, unlike the other branches,
              // leaves the time text unchanged.
              if ((message != null) && (!message.equals("")))
              {
                this.calendarActivity.currentTimeText.setText(time);
                this.calendarActivity.signDescriptionText.setText(Html.fromHtml(message));
              }
              else
              {
                this.calendarActivity.signDescriptionText.setText(Html.fromHtml(CalendarActivity.getStringById(calendarActivity, R.string.weiqiandao)));
              }
            }
            else
            {
              String time = (String)dayInfo.get("time");
              this.calendarActivity.currentTimeText.setText(time);
              this.calendarActivity.signDescriptionText.setText(Html.fromHtml(CalendarActivity.getStringById(calendarActivity, R.string.weiqiandao)));
            }
          }
          catch (JSONException localJSONException)
          {
            // A missing isHas, Msg or time key throws before any setText call, so the texts stay
            // as they were.
            localJSONException.printStackTrace();
          }
        }
      }
    }
  }
}
