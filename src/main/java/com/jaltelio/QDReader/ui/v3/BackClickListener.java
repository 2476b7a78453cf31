/*
 * Finishes the held activity when the clicked view's id is bookstore_back; a click on a view with
 * any other id is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class BackClickListener implements View.OnClickListener
{
	final BookStore_UserCenter_ChargeLogActivity activity;

	BackClickListener(BookStore_UserCenter_ChargeLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		if (v.getId() == R.id.bookstore_back)
			this.activity.finish();
	}
}
