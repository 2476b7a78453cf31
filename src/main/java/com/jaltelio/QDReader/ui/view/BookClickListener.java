/*
 * Handles a tap on a banner page: it reads the JSON entry at its fixed position in the owner's
 * coverBookList, opens the book when BookId is positive and otherwise routes CategoryName as a
 * URI, then logs an event with the position and book id.
 */
package com.jaltelio.QDReader.ui.view;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.message.UrlRouter;

import org.json.JSONObject;

final class BookClickListener implements View.OnClickListener {

	final BookBannerAdapter pagerAdapter;
	private final int position;

	BookClickListener(BookBannerAdapter adapter, int position) {
		super();
		this.pagerAdapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		pagerAdapter.owner.activity.app.pendingCount = 240;
		try {
			JSONObject object = pagerAdapter.owner.coverBookList.getJSONObject(position);
			// optInt gives 0 when BookId is missing, so such entries take the URI branch.
			int bookId = object.optInt("BookId");
			if (bookId > 0) {
				pagerAdapter.owner.openBook(bookId);
			} else {
				Uri uri = Uri.parse(object.optString("CategoryName"));
				UrlRouter.handleUri(pagerAdapter.owner.activity, uri);
			}
			pagerAdapter.owner.activity.logCmfuEvent("BookStoreZhongPian", "", new StringBuilder(String.valueOf(position)).toString(), "GetBook",
					new StringBuilder(String.valueOf(bookId)).toString(), pagerAdapter.owner.activity.app.imei);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
