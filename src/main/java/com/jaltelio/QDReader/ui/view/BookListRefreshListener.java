/*
 * Handles pull-to-refresh for a book-store list. onRefresh fetches JSON from the resolved list
 * URL, resets pageIndex to 1 and posts the response to the list's handler with arg1 set to 1.
 * Load-more and refresh-finished do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;
import com.jaltelio.QDReader.util.AssetReader;

import org.json.JSONObject;

final class BookListRefreshListener
	implements RefreshEvents
{
	BookListRefreshListener(BookStore_BookList list)
	{
		this.list = list;
	}

	@Override
	public final void onLoadMore()
	{
	}

	@Override
	public final void onRefresh()
	{
		JSONObject json = this.list.apiClient.postJson(AssetReader.resolve(this.list.url), "UTF-8");
		// pageIndex is reset only after the fetch returns, so paging restarts from the first page.
		this.list.pageIndex = 1;
		Message message = new Message();
		message.what = 1;
		message.obj = json;
		message.arg1 = 1;
		this.list.handler.sendMessage(message);
	}

	@Override
	public final void onRefreshFinished()
	{
	}

	final BookStore_BookList list;
}
