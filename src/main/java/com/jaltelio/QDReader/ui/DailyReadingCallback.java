/*
 * Handles the network reply for the daily reading screen. onStart hides the list while loading,
 * and onSuccess rebuilds the readings from the reply's "Data" array, installs a fresh adapter and
 * shows the list again. onError adds nothing to the base handling.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the daily reading list and turns each book into a string map for DailyReadingController.
 */
final class DailyReadingCallback extends NetworkCallback {
    final DailyReadingActivity activity;

    DailyReadingCallback(DailyReadingActivity ownerref) {
        this.activity = ownerref;
    }

    @Override
    public final void onError(int code) {
        super.onError(code);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // 8 is View.GONE.
        this.activity.listView.setVisibility(8);
    }

    @Override
    public final void onSuccess(Object xmlHelper) {
        super.onSuccess(xmlHelper);
        try {
            // A reply that is not a JSON object, or that lacks an array under "Data", leaves
            // dataArray null, which produces an empty list.
            this.activity.dataArray = new JSONObject((String) xmlHelper).optJSONArray("Data");
        } catch (JSONException e) {
            this.activity.dataArray = null;
        }
        // The readings list is replaced on every reply rather than appended to.
        this.activity.readings = new ArrayList();
        if (this.activity.dataArray != null) {
            for (int i = 0; i < this.activity.dataArray.length(); i++) {
                Map<String, String> map = new HashMap();
                // A missing or mistyped field skips that whole book, because the map is added only
                // after every field has been read.
                try {
                    map.put("BookId", this.activity.dataArray.getJSONObject(i).getString("BookId"));
                    map.put("BookName", this.activity.dataArray.getJSONObject(i).getString("BookName"));
                    map.put("AuthorName", this.activity.dataArray.getJSONObject(i).getString("AuthorName"));
                    map.put("SubCategoryName", this.activity.dataArray.getJSONObject(i).getString("SubCategoryName"));
                    map.put("BookStatus", this.activity.dataArray.getJSONObject(i).getString("BookStatus"));
                    map.put("BookIntro", TimeFormatter.truncate(this.activity.dataArray.getJSONObject(i).getString("BookIntro")));
                    map.put("Description", TimeFormatter.truncate(TimeFormatter.format(this.activity.dataArray.getJSONObject(i).getString("Description"))));
                    long showTime = this.activity.dataArray.getJSONObject(i).getLong("ShowTime");
                    // ShowTime is taken as epoch milliseconds and formatted in the default time
                    // zone, e.g. "03-07" gives day "07" and month "03".
                    map.put("day", new SimpleDateFormat("MM-dd").format(new Date(showTime)).split("-")[1]);
                    map.put("month", new SimpleDateFormat("MM-dd").format(new Date(showTime)).split("-")[0]);
                    long updateTime1 = this.activity.dataArray.getJSONObject(i).getLong("LastChapterUpdateTime");
                    long updateTime2 = this.activity.dataArray.getJSONObject(i).getLong("LastVipChapterUpdateTime");
                    // The later of the two update times is shown, e.g. 100 and 200 show 200.
                    if (updateTime1 <= updateTime2) {
                        updateTime1 = updateTime2;
                    }
                    map.put("LastUpdateTime", TimeFormatter.formatTime(updateTime1));
                    this.activity.readings.add(map);
                    // noImageMode is re-read from the setting for each book that parses, and it
                    // stays unchanged when no book parses.
                    if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
                        this.activity.noImageMode = true;
                    } else {
                        this.activity.noImageMode = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The adapter is rebuilt even when readings is empty.
        this.activity.adapter = new DailyReadingController(this.activity, this.activity.readings);
        this.activity.listView.setAdapter(this.activity.adapter);
        // 0 is View.VISIBLE.
        this.activity.listView.setVisibility(0);
        this.activity.adapter.notifyDataSetChanged();
    }
}
