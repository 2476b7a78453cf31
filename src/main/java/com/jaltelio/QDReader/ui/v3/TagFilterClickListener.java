/*
 * Handles a tap on a filter tag: it shows the tag's arrow, writes an "&key=value" fragment into
 * each matching slot of selectedValues, records the sort key and asks the activity to update the
 * tag layout's items.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.ui.widget.PredicateLayout;

final class TagFilterClickListener implements android.view.View.OnClickListener {
	final BigSearchHeaderView_FliterActivity activity;

	TagFilterClickListener(BigSearchHeaderView_FliterActivity bigsearchheaderview_fliteractivity) {
		activity = bigsearchheaderview_fliteractivity;
	}

	@Override
	public final void onClick(View view) {
		SearchFilterHolder searchfilterholder = (SearchFilterHolder) view.getTag();
		searchfilterholder.arrowIcon.setVisibility(View.VISIBLE);
		for (int i = 0; i < activity.paraNames.length; i++)
			if (searchfilterholder.statusKey.equals(activity.paraNames[i])) {
				// For example, statusKey "k" with sortKey "v" gives "&k=v"; slots whose name does
				// not match are left untouched.
				String s = (new StringBuilder("&")).append(searchfilterholder.statusKey).append("=").append(searchfilterholder.sortKey).toString();
				activity.selectedValues[i] = s;
			}

		activity.selectedFilter = searchfilterholder.sortKey;
		PredicateLayout predicatelayout = searchfilterholder.tagLayout;
		activity.updateItemStates(predicatelayout);
	}
}
