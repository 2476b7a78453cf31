/*
 * Holds one filter row for the search filter activity: its arrow icon, its tag layout and the
 * selected status, category and sort keys. The fields are public and left for callers to fill.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

final class SearchFilterHolder {
	final BigSearchHeaderView_FliterActivity activity;

	public ImageView arrowIcon;
	public String statusKey;
	public String categoryKey;
	public String sortKey;
	public PredicateLayout tagLayout;

	private SearchFilterHolder(final BigSearchHeaderView_FliterActivity activity) {
		this.activity = activity;
	}

	// Package-visible entry to the private constructor.
	SearchFilterHolder(final BigSearchHeaderView_FliterActivity activity, final byte ignored) {
		this(activity);
	}

}
