/*
 * Builds a vertical layout: a horizontally scrollable strip of titles over a DragableSpace that
 * holds the pages. addTab fills both in step, so title i and page i share index i. Selections made
 * through showTab or a finished drag go through the space's selectTab, whose listener records
 * currentIndex and passes the index to one TabSelectedHandler. The context must be a BaseActivity,
 * which is also used for dp conversion.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

/**
 * A row of titled tabs over the pages they open (the interaction screen): tapping a title or
 * dragging the pages selects a tab; TabSelectedHandler then styles the titles and tells the
 * view-click listener which page is shown.
 */
public class DragableTabCenter extends LinearLayout {
	final BaseActivity activity;
	final HorizontalScrollView tabScrollView;
	final LinearLayout tabContainer;
	final DragableSpace tabSelector;
	OnTabViewClickListener viewClickListener;
	private int currentIndex;

	public DragableTabCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating this view with a context that is not a BaseActivity throws ClassCastException
		// here.
		activity = (BaseActivity) context;
		setOrientation(VERTICAL);
		tabScrollView = new HorizontalScrollView(context);
		tabScrollView.setHorizontalScrollBarEnabled(false);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(HORIZONTAL);
		tabScrollView.addView(tabContainer);
		addView(tabScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tabSelector = new DragableSpace(context);
		// Height 0 with weight 1 gives the pages all the height left under the title strip.
		addView(tabSelector, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// A single styler is created here and reused for every selection.
		final TabSelectedHandler styler = new TabSelectedHandler(this);
		tabSelector.setOnTabSelectedListener(new OnTabSelectedListener() {
			@Override
			public void onTabSelected(int index) {
				// currentIndex changes only through this listener, so calling setCurrentScreen on
				// tabSelector directly leaves it stale.
				currentIndex = index;
				styler.onTabSelected(index);
			}
		});
	}

	public final void setOnTabViewClickListener(OnTabViewClickListener listener) {
		viewClickListener = listener;
	}

	/** Adds a tab titled title over the page view; the first tab added is selected. */
	public final void addTab(String title, View page) {
		LinearLayout tab = new LinearLayout(getContext());
		tab.setOrientation(VERTICAL);
		TextView titleView = new TextView(getContext());
		// Every tab reuses the same ids for its title and line, so lookups by id have to start
		// from the tab view, not from this layout.
		titleView.setId(R.id.hudong_title);
		titleView.setText(title);
		tab.addView(titleView);
		ImageView line = new ImageView(getContext());
		line.setId(R.id.red_line);
		// The line starts hidden, with a height of 2 dp converted by activity.dpToPx.
		line.setVisibility(INVISIBLE);
		tab.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, activity.dpToPx(2f)));
		// The tag is the child count before this tab is added, so the first tab is tagged 0 and
		// the second 1.
		tab.setTag(Integer.valueOf(tabContainer.getChildCount()));
		tab.setOnClickListener(new TabClickListener(this));
		tabContainer.addView(tab);
		tabSelector.addView(page);
		// Only the first page triggers a selection, which notifies the listener with 0; later tabs
		// leave the selection unchanged.
		if (tabSelector.getChildCount() == 1) {
			tabSelector.selectTab(0);
		}
	}

	/** Selects the tab at index as a tap on its title does. */
	public final void showTab(int index) {
		// selectTab ignores an index outside the pages, so nothing is notified then.
		tabSelector.selectTab(index);
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final View getTabView(int index) {
		// ViewGroup.getChildAt returns null for an index outside the pages.
		return tabSelector.getChildAt(index);
	}

	/** True once tabs have been added. */
	public final boolean isLoaded() {
		return tabContainer.getChildCount() > 0;
	}

	/** The underline under the selected tab's title. */
	final Drawable getRedLineDrawable() {
		// Builds a new drawable on every call.
		return new ColorDrawable(0xffcb0b3e);
	}
}
