/*
 * Feeds a seven-cell week grid. The constructor moves the given calendar back to Sunday and
 * records the seven Dates. For each position, getView finds the sign record whose Time formats to
 * that day and adds a CalendarDayItem for it to dayItems if none is there yet. It then styles the
 * day text, level badge and today highlight. dayItems, dayViews and selectedPosition are filled as
 * side effects of binding, so they depend on the order and number of getView calls, and
 * checkInMode carries state from one call to the next.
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
import org.json.JSONObject;

/**
 * Grid adapter for one week of sign-in days, Sunday to Saturday, that matches each day against the
 * server sign records.
 */
public final class WeekCalendarAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * Recomputed in every getView from weekCalendar, which sits on the day after the shown
     * Saturday.
     */
    private int currentMonth;
    private Calendar displayCalendar = Calendar.getInstance();

    /**
     * One CalendarDayItem per position, appended in binding order; an item's index equals its
     * position only when cells are first bound in order from 0.
     */
    public List dayItems = new ArrayList();

    public List dayViews = new ArrayList();

    /**
     * -1 only during the very first getView; each call sets 1 for a position above 0 and always
     * ends with 0, and the value decides how a matched record joins dayItems.
     */
    private int checkInMode = -1;
    
    /**
     * Sign records read for their Time, Msg, CheckIn and Icon fields; may be null.
     */
    JSONArray signRecords;
    Resources resources;
    /**
     * Position of today's cell; remains 0, its default, until a cell for today is bound.
     */
    public int selectedPosition;
    /**
     * Captured at construction, so a view kept open past midnight still highlights the earlier
     * day.
     */
    private Calendar today = Calendar.getInstance();
    ArrayList weekDates;
    private Calendar weekCalendar;
    LayoutInflater inflater;

    public WeekCalendarAdapter(Activity activity, Calendar calendar, JSONArray records)
    {
        this.weekCalendar = Calendar.getInstance();
        // The given calendar is used and changed directly; building the week moves it to the
        // Saturday after the shown week.
        this.weekCalendar = calendar;
        this.activity = activity;
        this.resources = this.activity.getResources();
        this.signRecords = records;
        // Built once here; getCount, getItem and getView only read it.
        this.weekDates = buildWeekDates();
        this.inflater = LayoutInflater.from(this.activity);
    }

    // moves the calendar back to the Sunday of its week and collects the seven days
    private ArrayList buildWeekDates()
    {
        // Field 7 is DAY_OF_WEEK, with Sunday as 1, and field 5 is DAY_OF_MONTH. Stepping back
        // dayOfWeek-1 days lands on Sunday; for example, a Wednesday (4) on the 10th becomes
        // Sunday the 7th.
        int dayOfWeek = this.weekCalendar.get(7);
        int dayOfMonth = this.weekCalendar.get(5);
        // set only records the new day; the calendar recomputes its fields on the next getTime,
        // which is when a day below 1 is resolved.
        if (dayOfWeek == 1) {
            // A value below 1 rolls into the previous month because Calendar is lenient.
            this.weekCalendar.set(5, dayOfMonth);
        }
        else {
	        if (dayOfWeek == 2) {
	            this.weekCalendar.set(5, dayOfMonth - 1);
	        }
	        else {
		        // Example: Tuesday the 2nd gives dayOfWeek 3, so the day becomes 0, which resolves
		        // to the last day of the previous month, a Sunday.
		        if (dayOfWeek == 3) {
		            this.weekCalendar.set(5, dayOfMonth - 2);
		        }
		        else {
			        if (dayOfWeek == 4) {
			            this.weekCalendar.set(5, dayOfMonth - 3);
			        }
			        else {
				        if (dayOfWeek == 5) {
				            this.weekCalendar.set(5, dayOfMonth - 4);
				        }
				        else {
					        if (dayOfWeek == 6) {
					            this.weekCalendar.set(5, dayOfMonth - 5);
					        }
					        else {
						        if (dayOfWeek == 7) {
						            this.weekCalendar.set(5, dayOfMonth - 6);
						        }
					        }
				        }
			        }
		        }
	        }
        }
        
        ArrayList dates = new ArrayList();
        // Seven getTime calls give separate Dates one day apart, Sunday through Saturday.
        for (int i = 1; i <= 7; i++) {
        	dates.add(this.weekCalendar.getTime());
        	// After the loop the calendar sits one day past Saturday, and getView reads its month
        	// from there.
        	this.weekCalendar.add(5, 1);
        }
        
        return dates;
    }

    private static Boolean isSameDay(Date first, Date second)
    {
        // Compares year, month and day only, ignoring the time of day.
        return first.getYear() == second.getYear() && first.getMonth() == second.getMonth()
                && first.getDate() == second.getDate() ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    @Override
    public final int getCount()
    {
        return this.weekDates.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return this.weekDates.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // checkInMode is -1 only before the first view is built; any position after 0 switches it
        // to mode 1.
        if (position > 0) {
            this.checkInMode = 1;
        }
        // getItem throws for positions outside 0 to 6, since weekDates holds seven dates.
        Date date = (Date)getItem(position);
        // The current month comes from the day after the week, so in a week that crosses months
        // the earlier month's days get the noMonth colour.
        this.currentMonth = this.weekCalendar.get(2);
        
        JSONObject record = null;
        String dateText = TimeFormatter.formatDate(date);
        
        if (this.signRecords != null)
        {
            // Finds the first record whose Time formats to this cell's date; if none is found,
            // record is null and the mode becomes 0.
            for (int i = 0; ; i++) {
            	
                if (i >= this.signRecords.length()) {
                    record = null;
                    this.checkInMode = 0;
                    break;
                }
                
                // Assumes every entry is an object, since a non-object entry makes optJSONObject
                // return null and the next line fail.
                record = this.signRecords.optJSONObject(i);
                // A record without Time reads as 0 and is formatted from timestamp zero.
                String recordDate = TimeFormatter.formatTimestamp(record.optLong("Time"));
            
	            if (dateText.equals(recordDate)) {
		            CalendarDayItem dayItem = new CalendarDayItem(this);
		            dayItem.setDate(recordDate);
		            dayItem.setMessage(record.optString("Msg"));
		            // Trace of a first in-order binding with one record for position 2: positions
		            // 0 (mode -1) and 1 (mode 1) find no match, each gets a placeholder and leaves
		            // mode 0. Position 2 sets mode 1 and matches, and since 2 is above size minus
		            // 1, which is 1, the record's item becomes the third entry; the placeholder
		            // check below then skips it.
		            if (this.checkInMode == -1) {
		                this.dayItems.add(dayItem);
		            }
		            else {
			            if (this.checkInMode == 0) {
			            	// In mode 0 the day is added only if the entry at this position has a
			            	// different date, which needs dayItems to already reach this position.
			            	if(!( (CalendarDayItem) this.dayItems.get(position)).getDate().equals(recordDate)) {
			            		this.dayItems.add(dayItem);
							}
			            } else if (this.checkInMode == 1 && position > -1 + this.dayItems.size()) {
			            	this.dayItems.add(dayItem);
			            }
		            }
		            
		            this.checkInMode = 0;
		            break;
	            }
            }

            // Adds a placeholder item when no item exists yet for this position, using the
            // not-signed text when records exist and the not-logged-in text when they are null.
            if (position > -1 + this.dayItems.size())
            {
                CalendarDayItem dayItem = new CalendarDayItem(this);
                dayItem.setDate(dateText);
                dayItem.setMessage(this.activity.getString(R.string.weiqiandao));
                this.dayItems.add(dayItem);
            }
        }
        else
        {
        	
            // Without records every cell keeps record null, so it shows the unselected background
            // and no badge.
            this.checkInMode = 0;
            if (position > -1 + this.dayItems.size())
            {
                CalendarDayItem dayItem = new CalendarDayItem(this);
                dayItem.setDate(dateText);
                dayItem.setMessage(this.activity.getString(R.string.weidenglu));
                this.dayItems.add(dayItem);
            }
        }
        
        CalendarViewHolder dayViewHolder;
        if (convertView == null) {
        	
        	dayViewHolder = new CalendarViewHolder();

	        convertView = this.inflater.inflate(R.layout.bookstore_usercenter_sign_calendar_item, null);
	        dayViewHolder.dayText = ((TextView)convertView.findViewById(R.id.calendar_day_item));
	        dayViewHolder.levelImage = ((ImageView)convertView.findViewById(R.id.level_img));
	        convertView.setTag(dayViewHolder);
	        // The view id is the position plus 5000 and the day text id is the position plus 500,
	        // so callers can look them up by id.
	        convertView.setId( position + 5000);
	        // Only newly inflated views are added to dayViews; recycled ones are not added again.
	        this.dayViews.add(convertView);
        } else {
        	dayViewHolder = (CalendarViewHolder)convertView.getTag();
        }
        
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTime(date);
        // Example: if Saturday is the 31st, the calendar ends on the 1st of the next month, so all
        // seven days get the noMonth colour.
        int month = dayCalendar.get(2);
        int day = date.getDate();
        TextView dayTextView = dayViewHolder.dayText;
        if (month == this.currentMonth) {
            dayTextView.setTextColor(this.resources.getColor(R.color.Text));
        } else {
                dayTextView.setTextColor(this.resources.getColor(R.color.noMonth));
        }

        if (record == null) {
	        // No record means the unselected background, so a recycled view is always reset in
	        // this case.
	        dayViewHolder.dayText.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_unselected_bg));
        } else {
	        // A CheckIn of 1 shows the selected background and 0 or no record shows the unselected
	        // one; any other value keeps whatever the recycled view had.
	        if ((record != null) && (record.optInt("CheckIn") == 0)){
	            dayViewHolder.dayText.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_unselected_bg));
	        } else {
		        if ((record != null) && (record.optInt("CheckIn") == 1)){
		        	dayViewHolder.dayText.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_selected_bg));
		        }
	        }
        }
        
         if ( record == null ) {
        	 		// INVISIBLE hides the badge but keeps its space in the cell.
        	 		dayViewHolder.levelImage.setVisibility(View.INVISIBLE);
		} else {
	        	 // Icon 1, 2 and 3 each show a different level badge, and 0 or no record hides it;
	        	 // other values keep the recycled view's state.
	        	 if ( record != null && record.optInt("Icon") == 0 ) {
		        	 dayViewHolder.levelImage.setVisibility(View.INVISIBLE);
        	 } else {
		        	 
		        	 if ( record != null && record.optInt("Icon") == 1 ) {	
		        		dayViewHolder.levelImage.setVisibility(View.VISIBLE);
				        dayViewHolder.levelImage.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_future_vip));
		             } else {
		            	 
		            	 	if ( record != null && record.optInt("Icon") == 2 ) {	
		            	 		dayViewHolder.levelImage.setVisibility(View.VISIBLE);
		            	 		dayViewHolder.levelImage.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_future_senior));
		            	 	} else {
		            	 		
		            	 		if ( record != null && record.optInt("Icon") == 3 ) {	
			            	 		dayViewHolder.levelImage.setVisibility(View.VISIBLE);
			            	 		dayViewHolder.levelImage.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bookstore_usercenter_sign_future_primary_vip));
			            	 	}
		            	 	}
		             }
	        	 }
		}

        dayViewHolder.dayText.setText(String.valueOf(day));
        dayViewHolder.dayText.setId( position + 500);
        // Unlike the month grid, this tag is the cell's Date, not its JSON record.
        dayViewHolder.dayText.setTag(date);

        // Today's cell gets the highlight background and sets selectedPosition; the background is
        // never cleared, so a recycled view can keep it.
        if (isSameDay(this.today.getTime(), date).booleanValue() ) 
        {
            convertView.setBackgroundResource(R.drawable.calendar_bg);
            // Set during binding, so it is valid only after today's cell has been built.
            this.selectedPosition = position;
        } 
        else {
            // The result is discarded, so this has no effect.
            isSameDay(this.displayCalendar.getTime(), date).booleanValue();
        }

        return convertView;
    }

	@Override
	public final void notifyDataSetChanged()
    {
        // Only forwards to BaseAdapter; weekDates is never rebuilt, and rebinding re-reads
        // signRecords and may append more items to dayItems.
        super.notifyDataSetChanged();
    }
}
