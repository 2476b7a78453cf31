/*
 * Handles the back and extend buttons. The extend button's text, toggled between the shouqi and
 * zhankai strings, serves as the toggle state and is also read by CalendarDayClickListener.
 */
package com.jaltelio.QDReader.sign;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class ToolbarClickListener
  implements View.OnClickListener
{
  final CalendarActivity activity;

  ToolbarClickListener(CalendarActivity paramCalendarActivity)
  {
    this.activity = paramCalendarActivity;
  }

  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.btnBack)
    {
      this.activity.finish();
    }
    else if (paramView.getId() == R.id.extend_btn)
    {
      // shouqi switches to zhankai and resets to the week start, and zhankai switches back and
      // jumps to the month's starting week. Any other text is left alone, but the time text is
      // reset to the current date either way.
      if (this.activity.extendBtnArrow.getText().toString().equals(CalendarActivity.getStringById(activity, R.string.shouqi)))
      {
        this.activity.extendBtnArrow.setText(CalendarActivity.getStringById(activity, R.string.zhankai));
        CalendarActivity.resetToWeekStart(this.activity);
      }
      else if (this.activity.extendBtnArrow.getText().toString().equals(CalendarActivity.getStringById(activity, R.string.zhankai)))
      {
        this.activity.extendBtnArrow.setText(CalendarActivity.getStringById(activity, R.string.shouqi));
        CalendarActivity.goToMonthStartWeek(this.activity);
      }
      this.activity.currentTimeText.setText(CalendarActivity.getCurrentDate());
    }
  }
}
