/*
 * Receives a string and starts BookStoreSearchActivity with it as the "KeyWord" extra, from the
 * activity of the host reached through BookListAdapter5.getHost.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;

import com.jaltelio.QDReader.ui.BookStoreSearchActivity;

final class SearchStarter implements StringCallback {

	final BookListAdapter5 outer;

	SearchStarter(BookListAdapter5 outer) {
		this.outer = outer;
	}

	@Override
	public final void onResult(String result) {
		Intent i = new Intent(BookListAdapter5.getHost(outer).activity,
				BookStoreSearchActivity.class);
		i.putExtra("KeyWord", result);
		BookListAdapter5.getHost(outer).activity.startActivity(i);
	}

}
