/*
 * Search key screen with two swipeable pages: history (HotSearchView) and hot keys
 * (SearchHotView), plus two tab buttons and a cursor indicator. The from argument picks the start
 * page. "bookstore" opens screen 0 and refreshes history, and anything else, null included, opens
 * screen 1 and loads hot keys. Button clicks ask the DragableSpace to select a tab. A
 * TabPageChangeListener attached to it keeps cursorIndex current, so the indicator can be rebuilt
 * on a configuration change.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.TabIndicatorView;
import com.jaltelio.QDReader_C90.R;

public final class BookStoreSearchView extends RelativeLayout implements
		android.view.View.OnClickListener {

	// Accessors for the private cursor state, used by the page change listener.
	static ImageView getCursorView(BookStoreSearchView view) {
		return view.cursorView;
	}

	static void setCursorIndex(BookStoreSearchView view, int index) {
		view.cursorIndex = index;
	}

	public BookStoreSearchView(Context context, String from) {
		super(context);

		activity = (BaseActivity) context;
		inflater = LayoutInflater.from(activity);
		if (from != null && from.equals("bookstore"))
			searchMode = 0;
		else
			searchMode = 1;

		rootView = (RelativeLayout) inflate(activity,
				R.layout.bookstore_search_key_view, null);
		// -1 is MATCH_PARENT for width and height, so the inflated layout fills this view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, -1);
		addView(rootView, params);
		loadingView = (LinearLayout) rootView
				.findViewById(R.id.bookstore_search_loading);

		keyContainer = (DragableSpace) rootView
				.findViewById(R.id.bookstore_search_key_view_container);

		hotKeyButton = (TextView) rootView.findViewById(R.id.btn_hot_key);
		historyButton = (TextView) rootView
				.findViewById(R.id.btn_my_search_history);
		cursorView = (ImageView) findViewById(R.id.bookstore_search_key_view_cursor);

		// Added in this order so that child 0 is the history panel and child 1 the hot key panel,
		// the indices used by onClick and selectTab.
		historyPanel = new HotSearchView(activity);
		keyContainer.addView(historyPanel);
		hotKeyPanel = new SearchHotView(activity);
		keyContainer.addView(hotKeyPanel);

		// Two tabs, starting at searchMode. cursorIndex is seeded with the same value, so a
		// rotation before any page change rebuilds the indicator at the start tab.
		tabIndicator = new TabIndicatorView(activity, cursorView, 2, searchMode);
		setCursorIndex(this, searchMode);

		if (searchMode == 1) {
			keyContainer.setCurrentScreen(1);
			selectTab(1);
			hotKeyPanel.load();
		} else {
			if (searchMode == 0) {
				keyContainer.setCurrentScreen(0);
				selectTab(0);
				historyPanel.refresh();
			}
		}
		keyContainer.setOnTabSelectedListener(new TabPageChangeListener(this));
		hotKeyButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.btn_hot_key)
			keyContainer.selectTab(1);
		else if (view.getId() == R.id.btn_my_search_history)
			keyContainer.selectTab(0);
	}

	/**
	 * Colors the chosen tab's button and resets the other. Any index other than 0 or 1 leaves both
	 * colors as they are.
	 */
	public final void selectTab(int index) {
		int normalColor = getResources().getColor(R.color.bst_top_text);
		int selectedColor = getResources().getColor(R.color.btn_black);

		if (index == 1) {
			hotKeyButton.setTextColor(selectedColor);
			historyButton.setTextColor(normalColor);
		} else if (index == 0) {
			hotKeyButton.setTextColor(normalColor);
			historyButton.setTextColor(selectedColor);
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		tabIndicator = new TabIndicatorView(activity, cursorView, 2, cursorIndex);
	}

	LayoutInflater inflater;
	BaseActivity activity;

	RelativeLayout rootView;
	LinearLayout loadingView;

	DragableSpace keyContainer;
	TabIndicatorView tabIndicator;

	TextView hotKeyButton;
	TextView historyButton;
	private ImageView cursorView;

	int searchMode;

	HotSearchView historyPanel;
	SearchHotView hotKeyPanel;
	private int cursorIndex;
}
