/*
 * Handles taps on a day of the month grid. The tapped cell becomes the only disabled one, and the
 * day item's title and time text are copied into the activity's description and time views.
 */
package com.jaltelio.QDReader.sign;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader_C90.R;

import java.util.List;

final class DayItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CalendarActivity activity;

  DayItemClickListener(CalendarActivity paramCalendarActivity)
  {
    this.activity = paramCalendarActivity;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    paramView.setEnabled(false);
    for (int i = 0; i < CalendarActivity.getMonthAdapter(this.activity).dayViews.size(); i++)
    {
      View localView = (View)CalendarActivity.getMonthAdapter(this.activity).dayViews.get(i);
      if (paramInt != i)
      {
        if (CalendarActivity.getMonthAdapter(this.activity).selectedPosition == i)
        {
          localView.setEnabled(true);
          localView.setBackgroundResource(R.drawable.sign_calendar_bg);
        }
        else
        {
          localView.setEnabled(true);
        }
      }
    }
    // paramInt is used directly as an index into days, so it must be below that list's size.
    List dayItems = CalendarActivity.getMonthAdapter(this.activity).days;
    String title = ((CalendarDayItem)dayItems.get(paramInt)).getTitle();
    // A title equal to the weidenglu string shows that text and starts login instead of updating
    // the time.
    if (title.equals(CalendarActivity.getStringById(activity, R.string.weidenglu)))
    {
      this.activity.signDescriptionText.setText(title);
      this.activity.login();
      return;
    }
    this.activity.signDescriptionText.setText(title);
    this.activity.currentTimeText.setText(((CalendarDayItem)dayItems.get(paramInt)).getTimeText());
  }
}
