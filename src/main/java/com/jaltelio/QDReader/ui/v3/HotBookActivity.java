/*
 * Lists the books from the intent's URL in a BookStore_BookList placed inside the container. With
 * a description extra the header shows a topic name and description under a fixed title; without
 * one the title bar shows the Title extra. onCreate shows the loading layout, builds a fresh list,
 * gives it HotBookDataListener as its data source, sets its footer and starts loadData.
 * isLoadingVisible lets other code check whether that loading layout is still showing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader.ui.view.ContinueReadView;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;

public class HotBookActivity extends BaseActivity {
	LinearLayout container;
	BookStore_BookList bookList;
	public String url = null;
	JSONArray dataArray = new JSONArray();
	JSONArray tempArray = new JSONArray();
	TextView titleView;
	TextView nameView;
	TextView descriptionView;
	public String description;
	public String title;
	ContinueReadView continueReadView;
	LinearLayout loadingLayout;
	String source;
	public String from;
	private View.OnClickListener clickListener = new HotBookClickListener(this);
	
	/**
	 * False before onCreate assigns loadingLayout, and false whenever the layout is hidden or
	 * gone.
	 */
	public final boolean isLoadingVisible() {
		return loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.hot_book_activity);
		titleView = (TextView) findViewById(R.id.title);
		nameView = (TextView) findViewById(R.id.name);
		descriptionView = (TextView) findViewById(R.id.description);
		container = (LinearLayout) findViewById(R.id.Container);
		continueReadView = (ContinueReadView) this.findViewById(R.id.continue_read_view);
		loadingLayout = (LinearLayout) findViewById(R.id.bookstore_loading);

		Intent intent = getIntent();

		if (intent.hasExtra("URL")) {
			url = intent.getStringExtra("URL");
		}

		if (intent.hasExtra("Source")) {
			source = intent.getStringExtra("Source");
		}

		if (intent.hasExtra("From")) {
			from = intent.getStringExtra("From");
		}

		// Title is read in both branches, but only the topic branch puts it in nameView; the other
		// branch puts it in the title bar.
		if (intent.hasExtra("description")) {
			description = intent.getStringExtra("description");

			if (intent.hasExtra("Title")) {
				title = intent.getStringExtra("Title");
			}

			nameView.setVisibility(View.VISIBLE);
			descriptionView.setVisibility(View.VISIBLE);
			nameView.setText(title);
			descriptionView.setText(description);
			titleView.setText(getResources().getString(R.string.zhuan_ti));
		} else {
			if (intent.hasExtra("Title")) {
				title = intent.getStringExtra("Title");
			}

			nameView.setVisibility(View.GONE);
			descriptionView.setVisibility(View.GONE);
			titleView.setText(title);
		}
		// The loading layout is shown before loading starts, and the container is cleared so only
		// the new list is shown.
		loadingLayout.setVisibility(View.VISIBLE);
		container.removeAllViews();
		if (bookList != null)
			bookList = null;
		bookList = new BookStore_BookList(this);
		bookList.dataSource = new HotBookDataListener(this);
		container.addView(bookList);
		// An exact match on this title string passes a null page parameter name to addFooter;
		// every other title passes "PageIndex".
		if ("TA的作品".equals(title))
			bookList.addFooter(url, null);
		else
			bookList.addFooter(url, "PageIndex");
		// source is passed as both arguments.
		bookList.setUrlAndTitle(source, source);
		// Called only after the data source and footer are set, so loading begins with the list
		// fully configured.
		bookList.loadData();
		if (this.getLastReadBook() != null) {
			continueReadView.setVisibility(View.VISIBLE);
			continueReadView.buildLayout();
		}
		titleView.setOnClickListener(clickListener);
	}
}
