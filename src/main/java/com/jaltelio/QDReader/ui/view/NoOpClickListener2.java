/*
 * Click listener whose onClick does nothing; the adapter sets it on the category label.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {

	final BookListAdapter4 host;

	NoOpClickListener2(BookListAdapter4 host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
	}

}
