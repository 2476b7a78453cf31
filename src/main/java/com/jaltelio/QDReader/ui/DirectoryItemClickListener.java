/*
 * Hands the tapped bookmark back to the caller by reading it from the list adapter, storing two of
 * its values in the launching intent, setting result -1 (RESULT_OK) and finishing.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.model.ReaderSettings;

final class DirectoryItemClickListener implements AdapterView.OnItemClickListener
{
	final DirectoryActivity activity;

	DirectoryItemClickListener(DirectoryActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemClick(AdapterView <?> parent, View view, int position, long id)
	{
		BookmarkListAdapter adapter = (BookmarkListAdapter)this.activity.directoryList.getAdapter();
		ReaderSettings bookmark = adapter.bookmarks[position];
		// The extra is a two-element int array in the order fontSize, backgroundColor.
		int goToPosition[] = { bookmark.fontSize, bookmark.backgroundColor };
		Intent intent = this.activity.getIntent();
		intent.putExtra("GoToToPosition", goToPosition);
		this.activity.setResult(-1, intent);
		this.activity.finish();
	}
}
