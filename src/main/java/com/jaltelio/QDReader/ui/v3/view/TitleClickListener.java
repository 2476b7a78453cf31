/*
 * Dispatches clicks on the bookstore title bar by view id. Back finishes the host activity, and
 * the gender and menu buttons delegate to the title view. Search and filter each open their own
 * activity and record an event. Clicks from any other id do nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.BookStoreSearchActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader_C90.R;

final class TitleClickListener implements View.OnClickListener
{

	TitleClickListener(BookStoreTitleView bookstoretitleview)
	{
		super();
		titleView = bookstoretitleview;
	}

	@Override
	public final void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.bookstore_back: 
			titleView.activity.finish();
			return;
		case R.id.boy_or_girl: 
			titleView.showGenderPreference();
			return;
		case R.id.bookstore_search_btn:
		{
			// The "ClickFrom" extra marks the search screen as opened from the book library; the
			// logged event passes the app's imei alongside the target screen name.
			Intent intent = new Intent(titleView.activity, BookStoreSearchActivity.class);
			intent.putExtra("ClickFrom", "booklibrary");
			titleView.activity.startActivity(intent);
			titleView.activity.logCmfuEvent("bookstoreTitle", "", "", "SearchMainActivity", "", titleView.activity.app.imei);
			return;
		}
		case R.id.bookstore_filter_btn:
		{
			Intent intent1 = new Intent(titleView.activity, FilterActivity.class);
			titleView.activity.startActivity(intent1);
			titleView.activity.logCmfuEvent("bookstoreTitle", "", "", "FilterActivity", "", titleView.activity.app.imei);
			return;
		}
		case R.id.bookstore_menu_btn:
			titleView.showBrowseMenu();
			return;
		}
	}

	final BookStoreTitleView titleView;
}
