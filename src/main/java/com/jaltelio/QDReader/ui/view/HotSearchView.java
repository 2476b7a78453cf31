/*
 * Shows the user's saved search keywords as clickable labels inside a search activity. It inflates
 * a root layout holding a loading indicator, a keyword container and a clear-history button.
 * showHistory reads the keywords from BookDao and rebuilds the container from scratch each time.
 * clearHistory empties the stored keywords and then rebuilds the now-empty list. refresh is the
 * public entry point for a rebuild.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.dao.database.DatabaseManager;
import com.jaltelio.QDReader.dao.BookDao;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.widget.PositionLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C90.R;

public final class HotSearchView extends LinearLayout {

	/**
	 * One listener instance is shared by every keyword label created in showHistory.
	 */
	View.OnClickListener keyClickListener = new HistoryItemClickListener(this);
	BookStoreSearchActivity activity;
	LayoutInflater inflater;
	PredicateLayout keywordLayout;
	LinearLayout loadingView;
	LinearLayout rootView;

	public HotSearchView(Context context) {
		super(context);
		// The context must be a BookStoreSearchActivity; any other context makes this cast throw.
		activity = (BookStoreSearchActivity) context;
		inflater = LayoutInflater.from(activity);
		LayoutParams layoutParams;
		// -1 by -1 is MATCH_PARENT for both sides, so the inflated root fills this view.
		layoutParams = new LayoutParams(-1, -1);
		rootView = (LinearLayout) inflater.inflate(R.layout.bookstore_hot_view, null);
		addView(rootView, layoutParams);
		loadingView = (LinearLayout) rootView.findViewById(R.id.bookstore_search_loading);
		keywordLayout = (PredicateLayout) rootView.findViewById(R.id.predicateLayout);
		((TextView) findViewById(R.id.btn_clear_history)).setText(getResources().getString(R.string.qingkong_lishi));
		// The clear button is wired here once; its listener lives outside this class.
		findViewById(R.id.btn_clear_history).setOnClickListener(new SearchHistoryClickListener(this));
	}

	public void refresh() {
		showHistory();
	}

	// Rebuilds the keyword list from the saved search history, newest first.
	private void showHistory() {
		// Hiding the loading view and showing the clear button makes every rebuild leave the view
		// in its ready state.
		loadingView.setVisibility(View.GONE);
		findViewById(R.id.btn_clear_history).setVisibility(View.VISIBLE);
		// Removing old labels first keeps repeated refreshes from stacking duplicate keywords.
		keywordLayout.removeAllViews();
		String[] searchHistory = BookDao.getSearchKeywords();
		// Walking the array backwards puts the last stored entry first; for ["a","b","c"] the
		// labels appear as c, b, a.
		for (int i = searchHistory.length - 1; i >= 0; i--) {
			String key = searchHistory[i];
			TextView valueTV = new TextView(activity);
			valueTV.setText(key);
			valueTV.setTextColor(getResources().getColor(R.color.hot_key_txt_color));
			valueTV.setGravity(Gravity.CENTER);
			valueTV.setBackgroundResource(R.drawable.v5_bookstore_grid_selector);
			// Padding of 10 dp horizontally and 5 dp vertically is converted to pixels through the
			// activity.
			valueTV.setPadding(activity.dpToPx(10), activity.dpToPx(5), activity.dpToPx(10), activity.dpToPx(5));
			valueTV.setOnClickListener(keyClickListener);
			keywordLayout.addView(valueTV,new PositionLayoutParams(30,20));
		}
	}

	public void clearHistory() {
		// Deleting every row of the searchkey table erases the saved history before the list is rebuilt.
		DatabaseManager.getInstance().delete("searchkey", null);
		showHistory();
	}
}
