/*
 * Builds a filter screen from a JSON array passed in the launching intent: each array element
 * becomes a collapsible section with a title row and a flow layout of tappable option tags. Each
 * tag's text view carries a SearchFilterHolder with the section's parameter name, the option's
 * display name and its parameter value. Each section title carries its tag layout, so
 * toggleSection can show or hide it. buildFilterViews sizes paraNames and selectedValues to the
 * section count, and buildSelectedFilter and resetFilters read them afterwards. updateItemStates
 * marks as selected each tag whose value equals selectedFilter.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.PositionLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BigSearchHeaderView_FliterActivity extends BaseActivity {
	View backButton;

	/**
	 * Parsed from the "BigSearchFilterJson" extra; stays null when the extra is absent, empty or
	 * not valid JSON, and then no sections are built.
	 */
	JSONArray filterArray;

	/**
	 * Compared by updateItemStates against each tag's sortKey to decide which tag is highlighted;
	 * resetFilters sets it to "".
	 */
	public String selectedFilter;
	TextView commitButton;
	LinearLayout loadingView;
	LayoutInflater inflater;
	/**
	 * True only when the stored "SettingHD" value equals "1" ignoring case; the default "0" makes
	 * it false when the setting was never stored.
	 */
	public boolean hdSettingEnabled;

	LinearLayout filterContainer;
	TextView resetButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.BigSearchHeaderView_FilterActivity_Style);
		setContentView(R.layout.big_search_filter_activity);
		
		String filterJson = getIntent().getStringExtra(
				"BigSearchFilterJson");
		// A missing or empty extra skips parsing, and a parse failure is only printed, so in both
		// cases filterArray stays null.
		if (filterJson != null && filterJson.length() > 0)
			try {
				this.filterArray = new JSONArray(filterJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		this.inflater = LayoutInflater.from(this);

		this.backButton = findViewById(R.id.btnBack);

		this.commitButton = (TextView) findViewById(R.id.big_search_fliter_commit_btn);
		this.loadingView = ((LinearLayout) findViewById(R.id.big_search_filter_loading));

		this.filterContainer = ((LinearLayout) findViewById(R.id.big_search_filter_container));

		resetButton = (TextView) findViewById(R.id.big_search_fliter_reset_btn);

		this.hdSettingEnabled = SettingsStore.getString("SettingHD", "0")
				.equalsIgnoreCase("1");

		backButton.setOnClickListener(new SearchFilterBackListener(this));
		resetButton.setOnClickListener(new FilterCollectClickListener(this));
		commitButton.setOnClickListener(new ConfirmResultClickListener(this));

		// Must run after the views and inflater are set up above, since it fills filterContainer
		// and inflates each tag with inflater.
		buildFilterViews();
	}
	/** 筛选参数名 */
	String[] paraNames = null;

	/**
	 * One slot per section at the same index as paraNames; slots left null are skipped when the
	 * selection is combined.
	 */
	String[] selectedValues = null;

	/**
	 * 组合选取的参数
	 */
	static String buildSelectedFilter(BigSearchHeaderView_FliterActivity theActivity) {
		// Joins the non-null entries of selectedValues in section order with no separator, so
		// {"x", null, "y"} gives "xy"; a null or empty array gives "".
		StringBuffer selectedFilterBuffer = new StringBuffer();
		// 根据子项选中情况组合最终选取的过滤参数值
		if (theActivity.selectedValues != null) {
			if (theActivity.selectedValues.length > 0) {
				for (int i = 0; i < theActivity.selectedValues.length; i++) {
					if(theActivity.selectedValues[i]!=null){						
						selectedFilterBuffer
								.append(theActivity.selectedValues[i]);
					}
				}
				Logger.log("组合筛选=="+selectedFilterBuffer.toString());
			}

		}
		return selectedFilterBuffer.toString();
	}
	/**
	 * 动态生成筛选栏目
	 */
	private void buildFilterViews() {
		try {
			LinearLayout.LayoutParams filter_item_layout_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			JSONObject filter;
			// Sections are rebuilt only when at least one entry exists; otherwise the container
			// and both arrays are left untouched.
			if (this.filterArray != null && this.filterArray.length() > 0) {
				filterContainer.removeAllViews();
				// Both arrays are replaced on each rebuild, so earlier selections are dropped and
				// the sizes always match the section count.
				paraNames = new String[filterArray.length()];
				selectedValues = new String[filterArray.length()];
				for (int i = 0; i < filterArray.length(); i++) {
					filter = filterArray.getJSONObject(i);

					LinearLayout subFilterLayout = new LinearLayout(this);

					// Each section layout holds the title at child 0 and the tag layout at child
					// 1; resetFilters reads child 1 by that position.
					filterContainer.addView(subFilterLayout,
							filter_item_layout_params);
					subFilterLayout.setOrientation(LinearLayout.VERTICAL);
					subFilterLayout.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.filter_view_item_split));

					final TextView popTextItem = (TextView) getLayoutInflater()
							.inflate(R.layout.filter_view_pop_text_item, null);
					popTextItem.setTextColor(Color.BLACK);
					subFilterLayout.addView(popTextItem,
							filter_item_layout_params);

					String paraName = null;
					JSONArray subArray = null;
					if (filter != null && filter.has("Title")) {
						popTextItem.setText(filter.getString("Title"));

					}
					popTextItem.setOnClickListener(new FilterTextClickListener(this));
					// 找到子项的名称及类型
					if (filter != null && filter.has("ParaName")) {
						paraName = filter.getString("ParaName");
					}
					// A section without "ParaName" stores null here and in the statusKey of each
					// of its holders.
					paraNames[i] = paraName;
					if (filter != null && filter.has("SearchFilterResult")) {
						subArray = filter.getJSONArray("SearchFilterResult");
					}

					PredicateLayout tagLayout = new PredicateLayout(this);

					tagLayout.removeAllViews();
					for (int j = 0; j < subArray.length(); j++) {

						JSONObject item = (JSONObject) subArray.get(j);

						LinearLayout popItemLayout = null;
						// 设置字段信息
						String searchKey = null;
						String resultCount = null;

						String searchName = item.getString("SearchName");
						searchKey = item.getString("ParaValue");
						if (item != null && item.has("ResultCount")) {
							resultCount = item.getString("ResultCount");
						}

						popItemLayout = (LinearLayout) inflater.inflate(
								R.layout.filter_view_pop_item, null);
						TextView tagTextView = (TextView) popItemLayout
								.findViewById(R.id.text_item);
						ImageView tagImageView = (ImageView) popItemLayout
								.findViewById(R.id.down_line);
						// The count is appended only when present and non-zero, so a tag "Name"
						// with "12" shows "Name(12)" and with "0" shows "Name"; a non-numeric
						// count throws and the outer catch stops building the remaining sections.
						if (resultCount != null
								&& Integer.valueOf(resultCount).intValue() != 0) {
							tagTextView.setText(searchName + "(" + resultCount
									+ ")");
						} else {
							tagTextView.setText(searchName);
						}
						// Hidden at first; updateItemStates makes it visible only on the selected
						// tag.
						tagImageView.setVisibility(View.INVISIBLE);
						// The holder links the tag to its section parameter, display name and
						// value, and to the layout and arrow that updateItemStates updates.
						SearchFilterHolder holder = new SearchFilterHolder(this, (byte) 0);
						holder.statusKey = paraName;
						holder.categoryKey = searchName;
						holder.sortKey = searchKey;
						holder.tagLayout = tagLayout;
						holder.arrowIcon = tagImageView;
						tagTextView.setTag(holder);
						tagTextView
								.setOnClickListener(new TagFilterClickListener(this));

						tagLayout
								.addView(popItemLayout,
										new PositionLayoutParams(10, 6));
					}

					subFilterLayout.addView(tagLayout,
							filter_item_layout_params);
					// The title's tag is how toggleSection finds the tag layout it shows or hides.
					popTextItem.setTag(tagLayout);
					tagLayout.setVisibility(View.GONE);
					popTextItem.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									R.drawable.recomend_title_left),
							null,
							getResources().getDrawable(
									R.drawable.v3_book_review_down_arrow), null);
					// Sections start collapsed with a down arrow; toggling here opens only the
					// first two and switches their arrow to up.
					if (i == 0 || i == 1)
						toggleSection(popTextItem);
				}

			}
		} catch (Exception e) {
			// An exception stops the loop, so sections added before it stay on screen and later
			// ones are never built.
			e.printStackTrace();
		}
	}

	/**
	 * 展开收拢筛选项
	 * 
	 * @param textView
	 */
	public final void toggleSection(TextView textView) {
		// Expects the view's tag to be the PredicateLayout set in buildFilterViews; each call
		// flips it between GONE and VISIBLE and swaps the right-hand arrow to match.
		PredicateLayout detailLayout = (PredicateLayout) textView.getTag();
		if (detailLayout.getVisibility() == View.GONE) {
			detailLayout.setVisibility(View.VISIBLE);
			textView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.recomend_title_left),
					null,
					getResources().getDrawable(R.drawable.v3_book_review_up_arrow), null);
		} else {
			detailLayout.setVisibility(View.GONE);
			textView.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.recomend_title_left),
					null,
					getResources().getDrawable(R.drawable.v3_book_review_down_arrow), null);
		}
	}

	/**
	 * 清空所有选中项并刷新各筛选栏目的状态
	 */
	static void resetFilters(BigSearchHeaderView_FliterActivity theActivity) {
		// A fresh array of the same size clears every selection; this reads filterArray's length,
		// so it expects the array to have been parsed.
		theActivity.selectedValues = new String[theActivity.filterArray.length()];
		theActivity.selectedFilter = "";
		int childCount = theActivity.filterContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Takes child 1 of each section layout, which is the tag layout placed after the title
			// in buildFilterViews.
			theActivity.updateItemStates((PredicateLayout) ((LinearLayout) theActivity.filterContainer
					.getChildAt(i)).getChildAt(1));
		}
	}

	/**
	 * 根据当前选中值更新筛选项的显示状态
	 */
	public final void updateItemStates(PredicateLayout pLayout) {
		// The matching tag is disabled so it can't be tapped again and shown red with its arrow;
		// all others are enabled and gray. Only the value is compared, so equal values in
		// different sections are all highlighted, and a null selectedFilter matches none.
		if (pLayout != null && pLayout.getChildCount() > 0) {
			for (int k = 0; k < pLayout.getChildCount(); k++) {
				LinearLayout popItemLayout = (LinearLayout) pLayout
						.getChildAt(k);
				TextView popItemTextView = (TextView) popItemLayout
						.findViewById(R.id.text_item);
				// 更改字段状态
				SearchFilterHolder holder = (SearchFilterHolder) popItemTextView
						.getTag();
				// 找到该字段所在的子类型，更新选中状态
				if (holder.sortKey.equals(selectedFilter)) {
					popItemTextView.setEnabled(false);
					popItemTextView.setTextColor(Color.RED);
					holder.arrowIcon.setVisibility(View.VISIBLE);
				} else {
					popItemTextView.setEnabled(true);
					popItemTextView.setTextColor(Color.GRAY);
					holder.arrowIcon.setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}
}
