/*
 * Opens the hot-book list for a tapped recommendation. The view's tag gives an index into
 * recommendBooks, and that entry's score becomes the GroupId of the list URL. The URL and the
 * entry's title go to HotBookActivity, and a BookStoreSiteType event is logged.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class HotBookClickListener implements View.OnClickListener
{
	final BookStoreRecommendView host;

	HotBookClickListener(BookStoreRecommendView bookstorerecommendview)
	{
		host = bookstorerecommendview;
	}

	@Override
	public final void onClick(View paramView)
	{
		// The tag's text must be a decimal integer within the range of recommendBooks, or this
		// throws.
		int index = Integer.valueOf(paramView.getTag().toString()).intValue();
		int i = ((BookRecord)host.recommendBooks.get(index)).score;
		String str1 = ((BookRecord)host.recommendBooks.get(index)).bookTitle;
		// For example, a score of 12 gives groupListUrl followed by "?GroupId=12". The value is
		// also kept in host.apiLink.
		host.apiLink = (String.valueOf(ApiUrls.RECOMMEND_LIST_URL) + "?GroupId=" + i);
		Intent localIntent = new Intent(host.activity, HotBookActivity.class);
		localIntent.putExtra("URL", host.apiLink);
		localIntent.putExtra("Title", str1);
		host.activity.startActivity(localIntent);
		host.activity.logCmfuEvent("BookStoreSiteType", "", "", str1, "", host.activity.app.channel);
	}
}
