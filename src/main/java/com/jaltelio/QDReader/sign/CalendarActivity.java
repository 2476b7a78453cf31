/*
 * Shows a sign-in calendar screen: a week or month grid of days and a list of task rows, with data
 * fetched through runInBackground. onCreate parses an optional JSON extra, binds the views and
 * starts a fetch through a lazily created ApiClient, and onRestart fetches again. Package-level
 * static helpers let other classes move currentCalendar, replace monthData or extraString, and
 * trigger redraws. buildCalendarView rebuilds the grid container from scratch on every call, and
 * renderTaskList rebuilds the task rows from monthData.
 */
package com.jaltelio.QDReader.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity {
    private LinearLayout morePrivilegeLayout, taskContentLayout, extendBtn;
    private GridView weekGrid, monthGrid, privilegeGridview;
    private RelativeLayout calendarMain;
    private LinearLayout calendarContainer;
    private View btnBack;
    TextView extendBtnArrow;
    private WeekCalendarAdapter weekAdapter;
    private MonthCalendarAdapter monthAdapter;
    /**
     * The grids are built from this date; buildCalendarView overwrites it on every call, and the
     * static helpers shift it before a redraw.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    /**
     * Starts at the current time; buildCalendarView treats a value of epoch zero as no selection
     * and falls back to the clock.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * Applied as the first day of the week to todayCalendar and currentCalendar on every rebuild.
     */
    private int firstDayOfWeek = Calendar.MONDAY;
    /**
     * monthData feeds renderTaskList; taskData is only stored, through setTaskData, in this class.
     */
    private JSONArray taskData, monthData;
    private Context context;
    public LayoutInflater layoutInflater;
    private List weekDayList = new ArrayList<>();
    private String dateText = "";

    ImageView iconTag, icon01, icon02, icon03;
    LinearLayout loadingLayout, tequanLayout, currentVipLevelLayout;
    TextView signDescriptionText, currentVipLevelTxt, currentTimeText, currentAuthorityTxt;

    JSONObject mztJson;
    String mztString;
    /**
     * Handed to both grid adapters, with null passed in its place when it is null or empty.
     */
    JSONArray signJsonArray;
    ApiClient apiClient;
    JSONObject signJsonObject;
    JSONObject checkInInfo;
    private String extraString;

    private List monthDayList = new ArrayList<>();

    Handler handler = new CalendarHandler(this);

    /**
     * One listener instance serves both the back button and the expand button, bound at the end of
     * onCreate.
     */
    View.OnClickListener clickListener = new ToolbarClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = CalendarActivity.this;
        setContentView(R.layout.calendar_activity);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Intent mztIntent = getIntent();
        // Without the extra, or when it is not valid JSON, mztJson stays null and showMztNotice
        // receives null.
        if (mztIntent.hasExtra("mzt")) {
            mztString = mztIntent.getStringExtra("mzt");
            try {
                mztJson = new JSONObject(mztString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showMztNotice(mztJson, this);
        privilegeGridview = (GridView) findViewById(R.id.privilegeGridview);
        // A ColorDrawable with color 0 is fully transparent, so tapping a cell draws no highlight.
        privilegeGridview.setSelector(new ColorDrawable(0));
        privilegeGridview.setVerticalSpacing(5);
        privilegeGridview.setHorizontalSpacing(5);
        calendarMain = (RelativeLayout) findViewById(R.id.calendar_main);
        btnBack = findViewById(R.id.btnBack);
        extendBtn = (LinearLayout) findViewById(R.id.extend_btn);
        iconTag = (ImageView) findViewById(R.id.icon_tag);
        extendBtnArrow = (TextView) findViewById(R.id.extend_btn_arrow);
        loadingLayout = (LinearLayout) findViewById(R.id.calendar_activity_loading);
        signDescriptionText = (TextView) findViewById(R.id.sign_description_text);
        currentVipLevelLayout = (LinearLayout) findViewById(R.id.current_vip_level_layout);
        currentVipLevelTxt = (TextView) findViewById(R.id.current_vip_level_txt);
        tequanLayout = (LinearLayout) findViewById(R.id.tequan_layout);
        currentTimeText = (TextView) findViewById(R.id.current_time_text);
        currentAuthorityTxt = (TextView) findViewById(R.id.current_authority_txt);
        icon01 = (ImageView) findViewById(R.id.icon_01);
        icon02 = (ImageView) findViewById(R.id.icon_02);
        icon03 = (ImageView) findViewById(R.id.icon_03);
        morePrivilegeLayout = (LinearLayout) findViewById(R.id.morePrivilegeLayout);
        taskContentLayout = (LinearLayout) findViewById(R.id.task_content_layout);

        // Must run after loadingLayout is bound above, since it makes that view visible at once.
        showLoadingAndFetch();
        btnBack.setOnClickListener(clickListener);
        extendBtn.setOnClickListener(clickListener);
        // The returned date string is discarded here.
        getCurrentDate();
    }

    // Moves the current calendar back to the Sunday of its week, then redraws
    static void resetToWeekStart(CalendarActivity cal) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each branch below subtracts
        // week minus 1 days.
        int week = cal.currentCalendar.get(Calendar.DAY_OF_WEEK);
        int firstDayOfMonth = cal.currentCalendar.get(Calendar.DAY_OF_MONTH);
        Logger.debug("CalendarActivity--\u5468\u51e0-->>" + week);
        Logger.debug("CalendarActivity--\u5f53\u6708\u7684\u54ea\u4e00\u5929-->>" + firstDayOfMonth);
        // Calendar is lenient by default, so a day number of zero or below rolls into the previous
        // month: a Saturday the 2nd gives -4, which lands on the 27th when the previous month has
        // 31 days.
        if (week == 1) {///是星期天
            cal.currentCalendar.set(Calendar.DAY_OF_MONTH, firstDayOfMonth);
        } else if (week == 2) {///是星期一
            cal.currentCalendar.set(Calendar.DAY_OF_MONTH, firstDayOfMonth - 1);
        } else if (week == 3) {///是星期二
            cal.currentCalendar.set(Calendar.DAY_OF_MONTH, firstDayOfMonth - 2);
        } else if (week == 4) {///是星期三
            cal.currentCalendar.set(Calendar.DAY_OF_MONTH, firstDayOfMonth - 3);
        } else if (week == 5) {///是星期四
            cal.currentCalendar.set(Calendar.DAY_OF_MONTH, firstDayOfMonth - 4);
        } else if (week == 6) {///是星期五
            cal.currentCalendar.set(Calendar.DAY_OF_MONTH, firstDayOfMonth - 5);
        } else if (week == 7) {///是星期六
            cal.currentCalendar.set(Calendar.DAY_OF_MONTH, firstDayOfMonth - 6);
        }
        Logger.debug("CalendarActivity--\u5f53\u524d\u5468\u7684\u7b2c\u4e00\u5929\u662f-->>" + cal.currentCalendar.get(Calendar.DAY_OF_MONTH));
        // buildCalendarView resets currentCalendar from selectedCalendar or the clock before it
        // builds the grids.
        cal.buildCalendarView(cal.calendarMain);
        cal.renderTaskList();
    }

    private void renderTaskList() {
        Logger.debug("---taskJsonArray---" + monthData);
        // Old rows are cleared first so repeated calls do not stack duplicates; with no data the
        // layout is simply left empty.
        if (taskContentLayout.getChildCount() > 0) {
            taskContentLayout.removeAllViews();
        }
        if (monthData == null || monthData.length() <= 0 || monthData.equals("null")) {

        } else {
            for (int j = 0; j < monthData.length(); j++) {
                JSONObject item = monthData.optJSONObject(j);
                int type = item.optInt("TaskType");
                String msg1 = item.optString("Msg1");
                String msg2 = item.optString("Msg2");
                String msg3 = item.optString("Msg3");
                int state = item.optInt("Status");
                LinearLayout tv = (LinearLayout) layoutInflater.inflate(R.layout.calendar_task_item, null);
                taskContentLayout.addView(tv);
                TextView taskItemName = (TextView) tv.findViewById(R.id.task_item_name);
                TextView taskItemReward = (TextView) tv.findViewById(R.id.task_item_reward);
                TextView taskItemStatus = (TextView) tv.findViewById(R.id.task_item_status);
                taskItemName.setText(msg1);
                taskItemReward.setText(msg2);
                // Status 0 shows Msg3 in red through an HTML font tag; any other status shows it
                // as plain text.
                if (state == 0) {
                    taskItemStatus.setText(Html.fromHtml("<font color='#cc0000'>" + msg3 + "</font>"));
                } else {
                    taskItemStatus.setText(msg3);
                }

                // The tag carries Status in its type field and TaskType in its position field, for
                // the row's click listener.
                TaskTag tagTask = new TaskTag(this);
                tagTask.type = state;
                tagTask.position = type;
                tv.setTag(tagTask);
                tv.setOnClickListener(new TaskClickListener(this));
            }

        }

    }

    // Moves to the first of the month, then back to the Monday on or before it
    static void goToMonthStartWeek(CalendarActivity cal) {
        // Worked case: if the 1st is a Thursday, DAY_OF_WEEK is 5, week becomes 3 and the calendar
        // moves back three days to Monday.
        cal.currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int week = (cal.currentCalendar.get(Calendar.DAY_OF_WEEK) - 2);
        // Sunday gives -1, which maps to six days back, so the result is always a Monday.
        if (week < 0) {
            week = 6;
        }

        // Adding to DAY_OF_WEEK moves the whole date, crossing into the previous month when the
        // 1st is not a Monday.
        cal.currentCalendar.add(Calendar.DAY_OF_WEEK, -week);

        cal.buildCalendarView(cal.calendarMain);
    }

    /**
     * Lets other classes restart the fetch with the loading view shown.
     */
    static void loadTasks(CalendarActivity cal) {
        cal.showLoadingAndFetch();
    }

    private void showLoadingAndFetch() {

        loadingLayout.setVisibility(View.VISIBLE);
        // Created once and shared with startLoadTask, which creates it the same way if this path
        // has not run yet.
        if (apiClient == null) {
            apiClient = new ApiClient(this);
        }
        // Hands a SignInfoLoader built around this activity to runInBackground, inherited from
        // BaseActivity.
        runInBackground(new SignInfoLoader(this));
    }

    private void buildWeekGrid() {
        // Copying the time into a fresh Calendar gives the adapter its own instance, so later
        // shifts of currentCalendar do not move an adapter already built.
        Calendar startOfMonth = Calendar.getInstance();
        startOfMonth.setTime(currentCalendar.getTime());

        // Relies on calendarContainer, which only buildCalendarView creates, so this method must
        // not run before it.
        weekGrid = new CalendarGridView(context);
        if (signJsonArray == null || signJsonArray.length() <= 0 || signJsonArray.equals("null")) {
            weekAdapter = new WeekCalendarAdapter(this, startOfMonth, null);
        } else {
            weekAdapter = new WeekCalendarAdapter(this, startOfMonth, signJsonArray);
        }
        weekGrid.setAdapter(weekAdapter);
        weekGrid.setId(55);
        weekGrid.setSelector(new ColorDrawable(0));
        weekGrid.setOnItemClickListener(new CalendarDayClickListener(this));
        if (calendarContainer.getChildCount() != 0) {
            calendarContainer.removeAllViews();
        }
        // Whatever grid the container held is dropped first, so it holds one grid at a time.
        calendarContainer.addView(weekGrid);
    }

    private void buildCalendarView(RelativeLayout wv) {
        // Everything is rebuilt: old views are removed and a fresh container is made on each call.
        wv.removeAllViews();
        calendarContainer = new LinearLayout(this);
        calendarContainer.setId(55);
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        todayCalendar.setFirstDayOfWeek(firstDayOfWeek);

        if (selectedCalendar.getTimeInMillis() == 0) {
            currentCalendar.setTimeInMillis(System.currentTimeMillis());
            currentCalendar.setFirstDayOfWeek(firstDayOfWeek);
        } else {
            currentCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
            currentCalendar.setFirstDayOfWeek(firstDayOfWeek);
        }

        currentCalendar = currentCalendar;
        // The week grid is always built first; the branch below either builds it again or replaces
        // it with the month grid.
        buildWeekGrid();

        // The arrow's label serves as the mode flag: when it equals the shouqi string the week
        // grid stays, otherwise the month grid is shown.
        if (extendBtnArrow.getText().toString().equals(getStringRes(R.string.shouqi))) {
            buildWeekGrid();
        } else {

            Calendar startOfMonth = Calendar.getInstance();
            startOfMonth.setTime(currentCalendar.getTime());
            monthGrid = new CalendarGridView(context);
            if (signJsonArray == null || signJsonArray.length() <= 0 || signJsonArray.equals("null")) {
                monthAdapter = new MonthCalendarAdapter(this, startOfMonth, null);
            } else {
                monthAdapter = new MonthCalendarAdapter(this, startOfMonth, signJsonArray);

            }
            monthGrid.setAdapter(monthAdapter);
            monthGrid.setSelector(new ColorDrawable(0));
            weekGrid.setId(55);
            monthGrid.setOnItemClickListener(new DayItemClickListener(this));
            if (calendarContainer.getChildCount() != 0) {
                calendarContainer.removeAllViews();
            }
            calendarContainer.addView(monthGrid);
        }
        // Full width, with height wrapped to the grid's content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        wv.addView(calendarContainer, params);
    }

    /**
     * Formats the current moment in the default time zone as a four-digit year, month and day
     * joined by hyphens; a new SimpleDateFormat per call avoids sharing that non-thread-safe
     * class.
     */
    public static String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);
        return dateNowStr;
    }

    /**
     * Same lazy ApiClient setup as showLoadingAndFetch, but runs SignSubmitRunnable and does not
     * show the loading view.
     */
    static void startLoadTask(CalendarActivity cal) {
        if (cal.apiClient == null) {
            cal.apiClient = new ApiClient(cal);
        }
        cal.runInBackground(new SignSubmitRunnable(cal));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("CalendarActivity  onRestart");
        // Coming back from a stopped state refetches and shows the loading view again; onResume
        // does nothing beyond logging.
        showLoadingAndFetch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("CalendarActivity  onResume");
    }

    private String getStringRes(int id) {
        return getResources().getString(id);
    }

    /**
     * These static bridges expose private members to other classes in the package that hold the
     * activity but cannot reach its fields directly.
     */
    static String getStringById(CalendarActivity act, int resId) {
        return act.getStringRes(resId);
    }

    /**
     * Returns null until the month grid has been built at least once.
     */
    static MonthCalendarAdapter getMonthAdapter (CalendarActivity cal) {
        return cal.monthAdapter;
    }

    static WeekCalendarAdapter getWeekAdapter (CalendarActivity cal) {
        return cal.weekAdapter;
    }

    static GridView getWeekGrid (CalendarActivity cal) {
        return cal.weekGrid;
    }

    static void setTaskData(CalendarActivity cal, JSONArray tasks) {
        cal.taskData = tasks;
    }

    static String getExtraString (CalendarActivity cal) {
        return cal.extraString;
    }

    static void setExtraString(CalendarActivity cal, String str) {
        cal.extraString = str;
    }

    /**
     * renderTaskList reads the stored array on its next call; setting it does not redraw.
     */
    static void setMonthData(CalendarActivity cal, JSONArray tasks) {
        cal.monthData = tasks;
    }
}
