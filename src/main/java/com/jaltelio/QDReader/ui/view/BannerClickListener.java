/*
 * Handles a tap on one banner page by reading that page's entry from the owner's gallery JSON
 * array, opening the book when BookId is positive or else routing CategoryName as a URI, then
 * logging the tap.
 */
package com.jaltelio.QDReader.ui.view;

import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader.message.UrlRouter;

import org.json.JSONObject;

final class BannerClickListener implements View.OnClickListener {
	final RecommendBannerPagerAdapter owner;
	private final int position;

	BannerClickListener(RecommendBannerPagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.owner.owner.activity.app.pendingCount = 200;
		try {
			JSONObject json = this.owner.owner.galleryJson.getJSONObject(this.position);
			int bookId = json.optInt("BookId");
			// optInt gives 0 for a missing or non-numeric BookId, so such entries take the URI
			// branch.
			if(bookId > 0) {
				this.owner.owner.openBook(bookId);
			}
			else {
				Uri uri = Uri.parse(json.optString("CategoryName"));
				UrlRouter.handleUri(this.owner.owner.activity, uri);
			}

			this.owner.owner.activity.logCmfuEvent("GetCoverRecommend", "", new StringBuilder(String.valueOf(this.position)).toString(), "GetBook", new StringBuilder(String.valueOf(bookId)).toString(), this.owner.owner.activity.app.imei);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
