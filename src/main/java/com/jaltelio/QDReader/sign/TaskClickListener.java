/*
 * Dispatches a tap on a task view by the TaskTag stored as the view's tag. Type 1 shows a short
 * toast, type 0 picks an action by position, and any other type does nothing.
 */
package com.jaltelio.QDReader.sign;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.cpa.CPAActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;

final class TaskClickListener
  implements View.OnClickListener
{
  final CalendarActivity calendarActivity;

  TaskClickListener(CalendarActivity paramCalendarActivity)
  {
    this.calendarActivity = paramCalendarActivity;
  }

  public final void onClick(View paramView)
  {
    // A view without a tag makes the field reads below throw NullPointerException.
    TaskTag taskTag = (TaskTag)paramView.getTag();
    if (taskTag.type == 1)
    {
      Toast.makeText(this.calendarActivity, "该任务已经完成,请完成其他未完成的任务", 0).show();
      return;
    }
    if (taskTag.type == 0)
    {
      if (taskTag.position == 1)
      {
        CalendarActivity.startLoadTask(this.calendarActivity);
        return;
      }
      if (taskTag.position == 2)
      {
        this.calendarActivity.login();
        return;
      }
      // Position 3 opens MainGroupActivity with MainScreen set to 1 and finishes this screen;
      // positions other than 1, 2, 3 and -1 do nothing.
      if (taskTag.position == 3)
      {
        Intent intent = new Intent(this.calendarActivity, MainGroupActivity.class);
        intent.putExtra("MainScreen", 1);
        this.calendarActivity.startActivity(intent);
        this.calendarActivity.finish();
        return;
      }
      if (taskTag.position == -1)
      {
        Intent intent = new Intent(this.calendarActivity, CPAActivity.class);
        this.calendarActivity.startActivity(intent);
        return;
      }
      int otherPosition = taskTag.position;
    }
  }
}
