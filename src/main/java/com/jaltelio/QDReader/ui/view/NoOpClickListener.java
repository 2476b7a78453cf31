/*
 * A click listener whose onClick does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{

	final BookListAdapter3 adapter;

	NoOpClickListener(BookListAdapter3 adapter)
	{
		super();
		this.adapter = adapter;
	}

	/**
	 * The empty body makes the click be consumed with no action.
	 */
	@Override
	public final void onClick(View view)
	{
	}
}
