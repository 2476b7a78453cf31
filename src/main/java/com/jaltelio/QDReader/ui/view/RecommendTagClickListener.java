/*
 * Opens the host's book menu for a tapped item, passing the view itself and the index parsed from
 * its tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class RecommendTagClickListener implements View.OnClickListener
{
	final BookStoreRecommendView host;

	RecommendTagClickListener(BookStoreRecommendView bookstorerecommendview)
	{
		host = bookstorerecommendview;
	}

	@Override
	public final void onClick(View paramView)
	{
		// The tag must be a string holding an int. A null tag throws NullPointerException, and a
		// non-numeric tag throws NumberFormatException.
		int i = Integer.valueOf(paramView.getTag().toString()).intValue();
		host.showBookMenu(paramView, i);
	}
}
