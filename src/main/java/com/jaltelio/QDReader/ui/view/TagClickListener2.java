/*
 * Reads the clicked view's tag as an integer position and opens the adapter's recommend menu for
 * that view and position.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class TagClickListener2 implements View.OnClickListener {

	TagClickListener2(BookSearchAdapter context) {
		host = context;
	}

	@Override
	public final void onClick(View v) {
		// Throws NumberFormatException if the tag text is not an integer.
		int pos = Integer.valueOf(v.getTag().toString());
		host.showRecommendMenu(v, pos);
	}

	final BookSearchAdapter host;

}
