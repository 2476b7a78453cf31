/*
 * Builds the daily-reading screen and starts loading its data. onCreate sets window flags,
 * inflates the layout, attaches a list footer, creates an image loader that getLoader exposes to
 * other classes, loads ads when the ad view exists, wires the back button and starts an HTTP GET
 * whose result goes to DailyReadingCallback together with the loading view. It then logs a
 * GetDailyReading event.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ImageLoader;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import java.util.List;

import org.json.JSONArray;

public class DailyReadingActivity extends BaseActivity {

	LinearLayout loadingView;
	Context context;
	ListView listView;
	TextView backButton;
	AdView adView;

	private ImageLoader loader;

	JSONArray dataArray = null;
	DailyReadingController controller;
	List readings;
	boolean isLoading;
	DailyReadingActivity activity;
	public java.util.Map selectedItem;
	DailyReadingController adapter;
	boolean noImageMode;
	BookEntity book;

	static ImageLoader getLoader(DailyReadingActivity activity) {
		return activity.loader;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// no title bar, keep the status bar visible
		this.getWindow().requestFeature(1);
		this.getWindow().setFlags(2048, 2048);
		setContentView(R.layout.dailyreading_activity);
		context = this;

		listView = (ListView) this.findViewById(R.id.dailyreading_listview);
		// ListView on older Android releases accepts footers only before setAdapter; no adapter is
		// set in this method, so adding the footer here keeps that order.
		View convertView = LayoutInflater.from(context).inflate(R.layout.dailyreading_listview_footer, null);
		listView.addFooterView(convertView);
		loader = new ImageLoader(this);

		loadingView = (LinearLayout) findViewById(R.id.dailyreading_loading);

		adView = (AdView) findViewById(R.id.daily_ad);
		// The layout may lack the ad view, so ads are only positioned and loaded when it is found.
		if (adView != null) {
			adView.setPositionMark("daily");
			adView.loadAds();
		}

		backButton = (TextView) this.findViewById(R.id.btnBack);

		backButton.setText(this.getResources().getString(R.string.meiri_daodu));
		backButton.setOnClickListener(new BackClickListener(this));

		// The request completes after onCreate returns; nothing in this method fills the list.
		HttpHelper.get(ApiUrls.dailyReadingUrl,
				new DailyReadingCallback(this), loadingView);
        this.logEvent("", "", "", "GetDailyReading", "", app.imei);
	}
	
	/**
	 * Created with the activity before onCreate runs, and not attached to listView in this method.
	 */
	AdapterView.OnItemClickListener itemClickListener = new DailyReadingListClickListener(
			this);
}
