/*
 * Reacts to download broadcasts for the search screen. A finished chapter is passed to the result
 * view by book id, and a finished book download may re-run the current keyword search.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

// 监听下载进度的广播
final class DownloadReceiver extends BroadcastReceiver {
	
	final BookStoreSearchActivity activity;

	DownloadReceiver(BookStoreSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The book id falls back to 0 when the extra is absent.
		int bookId = intent.getIntExtra("QDBookId", 0);
		// Broadcasts that arrive before the result view exists are ignored.
		if (activity.searchResultView != null) {
			if ("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE"
					.equals(action)) {
				activity.searchResultView.onChapterComplete(bookId);
			} else if ("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED"
					.equals(action)) {
				Set ids = activity.searchResultView
						.getBookIds();
				// 集合中既没有 "002" 也没有 "003" 时才刷新搜索结果
				if (ids != null && !ids.contains("002")
						&& !ids.contains("003")) {
					activity.searchResultView
							.searchAsync(activity.keyword);
				}
			}
		}
	}
}
