/*
 * Feeds a 42-cell month grid. The constructor builds the list of Dates once from the given
 * calendar. getView formats each cell's Date, looks it up among the check-in records by that day
 * string, and styles the day text, level badge and selected highlight from the result. The
 * caller's calendar is changed in place and ends 42 days after the grid's first day. dayViews and
 * selectedPosition are filled as side effects of binding, so they reflect only the cells getView
 * has already built.
 */
package com.jaltelio.QDReader.sign;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TimeFormatter;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Month grid adapter; cells are Dates and check-in data is matched to them by formatted day
 * string.
 */
public final class MonthCalendarAdapter extends BaseAdapter
{
  private Activity activity;
  private Calendar calendar = Calendar.getInstance();
  /**
   * Check-in records read for their Time, CheckIn and Icon fields; null leaves every cell
   * unmarked.
   */
  JSONArray checkInList;
  private Calendar currentDate;
  private int currentMonth = 0;
  /**
   * The 42 grid Dates, built once; getCount, getItem and getView all index it, and it is never
   * rebuilt.
   */
  ArrayList days;
  public List dayViews = new ArrayList();
  LayoutInflater inflater;
  public int selectedPosition;
  private Calendar selectedDate;
  Resources resources;

  public MonthCalendarAdapter(Activity paramActivity, Calendar paramCalendar, JSONArray paramJSONArray)
  {
    this.currentDate = Calendar.getInstance();
    // Both hold the moment of construction, so the highlighted cell is today's.
    this.selectedDate = Calendar.getInstance();
    // The caller's Calendar is kept, not copied, so buildDays moves the caller's object too.
    this.calendar = paramCalendar;
    this.activity = paramActivity;
    this.resources = this.activity.getResources();
    this.checkInList = paramJSONArray;
    this.days = buildDays();
    this.inflater = LayoutInflater.from(paramActivity);
  }

  // six full weeks (42 cells) starting on the Monday on or before the first of the month, shifted back one day
  private ArrayList buildDays()
  {
    this.calendar.set(5, 1);
    // Read after moving to day 1 but before the grid shift, so this is the shown month even though
    // the calendar then leaves it.
    this.currentMonth = this.calendar.get(2);
    // DAY_OF_WEEK counts Sunday as 1, so Monday gives 0. When the 1st is a Sunday, i is -1 and j
    // becomes 6, so the grid starts a full week earlier; the 1st therefore never sits in the first
    // cell.
    int i = this.calendar.get(7) - 2;
    int j = i;
    if (i < 0)
      j = 6;
    this.calendar.add(7, -j);
    // Example: if the 1st is a Wednesday, j is 2, so the grid starts on the Sunday three days
    // before.
    this.calendar.add(5, -1);
    ArrayList localArrayList = new ArrayList();
    j = 0;
    while (j < 42)
    {
      // Each getTime call yields a separate Date, so later steps of the calendar do not alter
      // earlier cells.
      localArrayList.add(this.calendar.getTime());
      this.calendar.add(5, 1);
      j += 1;
    }
    return localArrayList;
  }

  /**
   * Compares only year, month and day, ignoring time of day.
   */
  private static Boolean isSameDay(Date paramDate1, Date paramDate2)
  {
    if ((paramDate1.getYear() == paramDate2.getYear()) && (paramDate1.getMonth() == paramDate2.getMonth()) && (paramDate1.getDate() == paramDate2.getDate()))
      return Boolean.valueOf(true);
    return Boolean.valueOf(false);
  }

  public final int getCount()
  {
    return this.days.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.days.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Date localDate = (Date)getItem(paramInt);
    // This string is the key compared with each record's formatted Time, so both formats must
    // agree.
    String str = TimeFormatter.formatDate(localDate);
    // Ends as the matching record, a placeholder without CheckIn or Icon keys, or null; optInt
    // reads the missing keys as 0, so a placeholder shows the unselected background and no badge.
    JSONObject dayInfo;
    if (this.checkInList != null)
    {
      dayInfo = null;
      // This loop keeps the first entry whose "Time" matches this day, marked with isHas true.
      // Every non-matching entry is replaced by a placeholder, so if there is no match the result
      // is the placeholder with isHas false, and with an empty list it stays null.
      for (int i = 0; i < this.checkInList.length(); i++)
      {
        dayInfo = this.checkInList.optJSONObject(i);
        // optJSONObject returns null for a non-object element, and the next call would then throw.
        if (str.equals(TimeFormatter.formatTimestamp(dayInfo.optLong("Time"))))
        {
          try
          {
            // These puts change the record inside checkInList itself, so the added time and isHas
            // stay on it for later bindings.
            dayInfo.put("time", str);
            dayInfo.put("isHas", true);
            break;
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
            break;
          }
        }
        // no matching entry: use a placeholder that only carries the day
        dayInfo = new JSONObject();
        try
        {
          dayInfo.put("time", str);
          dayInfo.put("isHas", false);
        }
        catch (JSONException localJSONException)
        {
          localJSONException.printStackTrace();
        }
      }
    }
    else
    {
      dayInfo = null;
    }
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTime(localDate);
    CalendarViewHolder holder;
    if (paramView == null)
    {
      holder = new CalendarViewHolder();
      // Inflating with a null parent means the layout's root parameters are not applied.
      paramView = this.inflater.inflate(R.layout.bookstore_usercenter_sign_calendar_item, null);
      holder.dayText = ((TextView)paramView.findViewById(R.id.calendar_day_item));
      holder.levelImage = ((ImageView)paramView.findViewById(R.id.level_img));
      // dayViews holds each inflated view once, in creation order; click handlers index it by grid
      // position.
      this.dayViews.add(paramView);
      paramView.setTag(holder);
      // The id lets CalendarDayClickListener find the cell with findViewById.
      paramView.setId(paramInt + 5000);
    }
    else
    {
      holder = (CalendarViewHolder)paramView.getTag();
    }
    // Days from the neighbouring months at the grid's edges fail this test and get the noMonth
    // colour.
    int month = localCalendar.get(2);
    int day = localDate.getDate();
    if (month == this.currentMonth)
      holder.dayText.setTextColor(this.resources.getColor(R.color.Text));
    else
      holder.dayText.setTextColor(this.resources.getColor(R.color.noMonth));
    // When neither branch matches (a CheckIn value other than 0 or 1), a recycled view keeps its
    // old background.
    if (dayInfo == null)
      holder.dayText.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_unselected_bg));
    else if ((dayInfo != null) && (dayInfo.optInt("CheckIn") == 0))
      holder.dayText.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_unselected_bg));
    else if ((dayInfo != null) && (dayInfo.optInt("CheckIn") == 1))
      holder.dayText.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_selected_bg));
    // Icon values outside 0 to 3 likewise leave a recycled view's image as it was.
    if (dayInfo == null)
    {
      // 4 is View.INVISIBLE, which hides the badge but keeps its space; 0 below is View.VISIBLE.
      holder.levelImage.setVisibility(4);
    }
    else if ((dayInfo != null) && (dayInfo.optInt("Icon") == 0))
    {
      holder.levelImage.setVisibility(4);
    }
    else if ((dayInfo != null) && (dayInfo.optInt("Icon") == 1))
    {
      holder.levelImage.setVisibility(0);
      holder.levelImage.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_future_vip));
    }
    else if ((dayInfo != null) && (dayInfo.optInt("Icon") == 2))
    {
      holder.levelImage.setVisibility(0);
      holder.levelImage.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_future_senior));
    }
    else if ((dayInfo != null) && (dayInfo.optInt("Icon") == 3))
    {
      holder.levelImage.setVisibility(0);
      holder.levelImage.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_future_primary_vip));
    }
    holder.dayText.setText(String.valueOf(day));
    // The day text id is the position plus 500, distinct from the cell's id of position plus 5000.
    holder.dayText.setId(paramInt + 500);
    // The tag is the day's JSON, or null; click handlers read it back from here.
    holder.dayText.setTag(dayInfo);
    // selectedPosition ends up at the last position that matched selectedDate during binding.
    if (isSameDay(this.selectedDate.getTime(), localDate).booleanValue())
    {
      // The else branch never resets this background, so a recycled view that once held the
      // selected day keeps it.
      paramView.setBackgroundResource(R.drawable.calendar_bg);
      this.selectedPosition = paramInt;
    }
    else
    {
      isSameDay(this.currentDate.getTime(), localDate).booleanValue();
    }
    return paramView;
  }

  public final void notifyDataSetChanged()
  {
    // Only forwards to BaseAdapter; rebinding re-reads checkInList, while days stays the grid
    // built at construction.
    super.notifyDataSetChanged();
  }
}
