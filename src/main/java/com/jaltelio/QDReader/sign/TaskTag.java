/*
 * Holds the position and type that TaskClickListener reads to choose an action.
 */
package com.jaltelio.QDReader.sign;

final class TaskTag
{
  final CalendarActivity activity;
  public int position;
  public int type;

  TaskTag(CalendarActivity paramCalendarActivity)
  {
    this.activity = paramCalendarActivity;
  }
}
