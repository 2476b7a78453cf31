package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.BookRecord;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.util.ApiUrls;

final class CompleteItemClickListener
	implements View.OnClickListener
{
	CompleteItemClickListener(BookStoreCompleteView completeView)
	{
		this.owner = completeView;
	}

	@Override
	public final void onClick(View view)
	{
		// The view tag holds the list position as text, for example "3"; a non-numeric tag throws
		// NumberFormatException.
		int position = Integer.valueOf(view.getTag().toString()).intValue();
		// The record's score field is used as the group id in the query string.
		int groupId = ((BookRecord)this.owner.shownBooks.get(position)).score;
		String title = ((BookRecord)this.owner.shownBooks.get(position)).bookTitle;
		BookStoreCompleteView completeView = this.owner;
		StringBuilder urlBuilder = new StringBuilder(String.valueOf(ApiUrls.HOT_BOOK_URL)).append("?GroupId=");
		// The URL is stored on the view as well as passed in the intent, so requestUrl holds the
		// last clicked group.
		completeView.requestUrl = urlBuilder.append(groupId).toString();
		Intent intent = new Intent(this.owner.activity, HotBookActivity.class);
		intent.putExtra("URL", this.owner.requestUrl);
		intent.putExtra("Title", title);
		intent.putExtra("Source", "CompleteView");
		this.owner.activity.startActivity(intent);
		this.owner.activity.logCmfuEvent("CompleteViewMore", "", String.valueOf(position), title, "", this.owner.activity.app.imei);
	}

	final BookStoreCompleteView owner;
}
