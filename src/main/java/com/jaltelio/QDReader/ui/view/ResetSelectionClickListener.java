/*
 * On click, scrolls the host's list back to its first row by selecting position 0.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ResetSelectionClickListener implements View.OnClickListener
{
	final BookStoreRecommendView host;

	ResetSelectionClickListener(BookStoreRecommendView bookstorerecommendview)
	{
		host = bookstorerecommendview;
	}

	@Override
	public final void onClick(View paramView)
	{
		host.listView.setSelection(0);
	}
}
