/*
 * Shows hot search words as clickable labels inside an inflated layout, at most twenty at a time.
 * load requests the word list from the search-tops endpoint while hotWords is null, and otherwise
 * redraws from the stored list. populateWords draws from startIndex and advances it, so each call
 * shows the next batch and wraps back to the start after the last word. Both the button and the
 * labels use listener classes that hold this view.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.ApiClient;
import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.widget.PositionLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

public final class SearchHotView extends LinearLayout {
	LayoutInflater inflater;
	BookStoreSearchActivity activity;
	LinearLayout contentView;
	String[] hotWords;
	LinearLayout loadingView;
	Handler handler = new LabelHandler(this);
	PredicateLayout predicateLayout;
	ApiClient loader;
	int startIndex = 0;
	OnClickListener clickListener = new HotSearchClickListener(this);

	public SearchHotView(Context context) {
		super(context);
		// The context must be a BookStoreSearchActivity, or this cast throws.
		this.activity = (BookStoreSearchActivity) context;
		inflater = LayoutInflater.from(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_hot_view, null);
		addView(contentView, layoutParams);
		loadingView = (LinearLayout) contentView
				.findViewById(R.id.bookstore_search_loading);
		predicateLayout = (PredicateLayout) contentView
				.findViewById(R.id.predicateLayout);
		((TextView) findViewById(R.id.btn_clear_history)).setText(getResources().getString(R.string.genghuan_reci));
		findViewById(R.id.btn_clear_history).setOnClickListener(
				new RetryClickListener(this));
	}

	public final void load() {
		predicateLayout.setVisibility(View.GONE);
		// The ApiClient is created on the first load only and kept after that.
		if (loader == null) {
			loader = new ApiClient(activity);
		}
		if (hotWords == null)
			com.jaltelio.QDReader.dao.HttpHelper.load(ApiUrls.SEARCH_TOPS_URL, new JsonResponseCallback2(this),
					loadingView);
		else
			populateWords();
	}

	static String getFailText(SearchHotView mHotView) {
		return mHotView.getResources().getString(R.string.jiazai_shibai_jianchawangluo);
	}

	public final void populateWords() {
		// Nothing is drawn until the word list exists.
		if (hotWords == null)
			return;

		predicateLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_clear_history).setVisibility(View.VISIBLE);
		// Old labels are cleared first so that getChildCount counts only this batch, which both
		// the cap and the startIndex advance rely on.
		predicateLayout.removeAllViews();
		for (int i = startIndex; i < hotWords.length; i++) {
			String word = hotWords[i];
			// Labels stop at 20, but the loop still walks to the end of the array.
			if (predicateLayout.getChildCount() < 20) {
				TextView txv = new TextView(activity);
				txv.setText(word);
				txv.setGravity(Gravity.CENTER);
				txv.setBackgroundResource(R.drawable.v5_bookstore_grid_selector);
				txv.setPadding(activity.dpToPx(10f), activity.dpToPx(5f),
						activity.dpToPx(10f), activity.dpToPx(5f));
				txv.setTextColor(getResources().getColor(R.color.hot_key_txt_color));
				txv.setOnClickListener(clickListener);
				PositionLayoutParams llp = new PositionLayoutParams(30, 20);
				predicateLayout.addView(txv, llp);
			}
		}
		// Example: with 45 words and startIndex 0, calls draw words 0-19, then 20-39, then 40-44;
		// startIndex then reaches 45 and wraps to 0.
		startIndex += predicateLayout.getChildCount();
		if (startIndex >= hotWords.length)
			startIndex = 0;
	}
}
