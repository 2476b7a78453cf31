/*
 * Passes a tapped tag's text to the owner's current dataProvider, which BookListAdapter5 replaces
 * on each row bind, then sets pendingCount to 210; while dataProvider is null a tap does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.TextView;

final class TagClickListener5 implements View.OnClickListener {
	final BookStoreRecommendView2 owner;

	TagClickListener5(BookStoreRecommendView2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		TextView textView = (TextView) view;
		if (this.owner.dataProvider != null) {
			this.owner.dataProvider.onResult(textView.getText().toString());
			this.owner.activity.app.pendingCount = 210;
		}
	}
}
