/*
 * Shows a horizontally scrolling row of search filter tabs built from the host
 * BookStoreSearchActivity's search info. The tabs are built once during construction, and each
 * stores a SortOption holding its query value and label. refreshSelection compares every tab with
 * the activity's current searchSource, disabling and scrolling to the match. A scroll listener, a
 * filter-button listener and a runnable posted one second after construction are attached here and
 * defined elsewhere.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.widget.QDHorizontalScrollView;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreSearchSortView extends LinearLayout {
	BookStoreSearchActivity activity;
	LayoutInflater inflater;
	Handler handler = new Handler();
	LinearLayout rootView;
	private OnClickListener itemClickListener = new SortTabClickListener(this);
	TextView filterButton;
	QDHorizontalScrollView sortScrollView;
	LinearLayout filterContainer;
	LinearLayout sortLayout;
	String selectedValue = "";

	public BookStoreSearchSortView(Context context) {
		super(context);
		// The context must be a BookStoreSearchActivity, or this cast throws; both getSearchInfo
		// and searchSource are read from it.
		activity = (BookStoreSearchActivity) context;
		inflater = LayoutInflater.from(activity);
		initView();
	}

	public BookStoreSearchSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BookStoreSearchActivity) context;
		inflater = LayoutInflater.from(activity);
		initView();
	}

	private void initView() {
		rootView = (LinearLayout) inflate(activity,
				R.layout.bookstore_search_sort_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(rootView, lp);
		sortLayout = (LinearLayout) rootView.findViewById(R.id.sort_layout);
		filterButton = (TextView) rootView.findViewById(R.id.bigSearch_fliter);
		filterContainer = (LinearLayout) rootView
				.findViewById(R.id.dependent_content);
		sortScrollView = (QDHorizontalScrollView) rootView
				.findViewById(R.id.dependent_view);
		sortScrollView.setListener(new SortViewListener(this));
		buildFilterItems();
		filterButton.setOnClickListener(new SearchFilterClickListener(this));
		// The runnable runs once, one second after the view is built.
		handler.postDelayed(new SortViewRunnable(this), 1000);
	}

	private void buildFilterItems() {
		JSONObject searchInfo = activity.getSearchInfo();
		if (searchInfo != null && searchInfo.has("SearchFilterResult")) {
			JSONArray SearchFilterResult = searchInfo
					.optJSONArray("SearchFilterResult");
			// With no search info or an empty SearchFilterResult array, old tabs are left
			// untouched.
			if (SearchFilterResult == null
					|| SearchFilterResult.length() == 0) {
				return;
			}
			// Existing tabs are cleared so that a rebuild does not duplicate them.
			if (filterContainer.getChildCount() != 0)
				filterContainer.removeAllViews();
			for (int i = 0, p = SearchFilterResult.length(); i < p; i++) {
				JSONObject sort = SearchFilterResult.optJSONObject(i);
				String label = sort.optString("SearchName");
				String queryValue = sort.optString("ParaValue");
				TextView nameView = (TextView) inflater.inflate(
						R.layout.big_search_item, null);
				nameView.setText(label);
				nameView.setTextSize(15);
				// The tab's tag pairs ParaValue with SearchName; refreshSelection and the click
				// listener read it back from the view.
				SortOption option = new SortOption(this, (byte) 0);
				option.value = queryValue;
				option.label = label;
				nameView.setTag(option);
				nameView.setOnClickListener(itemClickListener);
				filterContainer.addView(nameView);
			}
		}
	}
	
	/** 刷新当前view中可选按钮的状态 **/
	public final void refreshSelection(){
		for (int i = 0; i < filterContainer.getChildCount(); i++) {
			TextView nameView = (TextView) filterContainer.getChildAt(i);
			SortOption option = (SortOption) nameView.getTag();
			// The match ignores case, and each tab that matches is disabled and recoloured.
			if (option.value.equalsIgnoreCase(activity.searchSource)) {
				nameView.setEnabled(false);
				nameView.setTextColor(getResources().getColor(R.color.month_bag_fontbg));
				// Scrolls so the selected tab sits 100 px in from the left edge, clamped at 0: a
				// tab at left 60 scrolls to 0, and one at 350 scrolls to 250.
				int x = nameView.getLeft() - 100;
				if (x < 0)
					x = 0;
				sortScrollView.smoothScrollTo(x, 0);
			}else{
				nameView.setEnabled(true);
				nameView.setTextColor(getResources().getColor(R.color.bst_top_text));
			}
		}
	}
}
