/*
 * Uploads a book's locally stored new bookmarks one request at a time. buildParams loads the
 * pending list from the book's database once and sends its first entry with the book id. On Result
 * 0, parseResponse stores the returned BookMarkId on that entry, sets state 1 and saves it.
 * onSuccess drops the sent entry, then posts EVENT_BOOKMARK_NEXT with this task while entries
 * remain, or else EVENT_BOOKMARK_FINISH with the callback, as onFailure also does.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.config.AppConfig;
import com.jaltelio.QDReader.dao.BookDatabase;
import com.jaltelio.QDReader.dao.EventDispatcher;
import com.jaltelio.QDReader.dao.HttpRequestTask;
import com.jaltelio.QDReader.model.BookMark;
import com.jaltelio.QDReader.tool.LoadingView;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class BookMarkTask extends HttpRequestTask {
	final BookmarkPopupHelper helper;
	private final LoadingView loadingView;
	private final int bookId;
	private final BaseActivity activity;
	private final HttpRequestTask callback;
	BookMark bookMark = null;
	ArrayList bookMarks = null;

	BookMarkTask(BookmarkPopupHelper bookmarkPopupHelper,
			LoadingView loadingView, int bookId, HttpRequestTask callback, BaseActivity activity) {
		this.helper = bookmarkPopupHelper;
		this.loadingView = loadingView;
		this.bookId = bookId;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		loadingView.startAnimation();
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final ArrayList buildParams() {
		// The list is loaded only on the first call, so later runs of this same task send the head
		// of whatever is left.
		if (bookMarks == null) {
			try {
				BookDatabase db = BookDatabase.getInstance(bookId);
				bookMarks = db.getNewBookmarks();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ArrayList params = null;
		// If loading failed or nothing is pending, null params are returned and bookMark is not
		// changed.
		if (bookMarks != null && bookMarks.size() > 0) {
			bookMark = (BookMark) bookMarks.get(0);
			params = bookMark.toNameValuePairs();
			params.add(new BasicNameValuePair("bookid", bookId + ""));
		}
		return params;
	}

	@Override
	public final Object parseResponse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			int result = o.getInt("Result");
			if (result == 0) {
				int markId = o.getInt("BookMarkId");
				bookMark.markId = markId;
				bookMark.state = 1;
				BookDatabase db = BookDatabase.getInstance(bookId);
				db.saveBookmark(bookMark);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed JSON or a missing key makes the returned response an empty string.
			json = "";
		}
		return json;
	}

	@Override
	public final void onFailure(int code) {
		super.onFailure(code);
		EventDispatcher.post(AppConfig.EVENT_BOOKMARK_FINISH, callback);
	}

	@Override
	public final void onSuccess(Object result) {
		// Once the activity is finishing, no event is posted and the chain stops.
		if (!activity.isFinishing()) {
			if (bookMarks.size() > 0) {
				bookMarks.remove(0);
				if (bookMarks.size() > 0) {
					EventDispatcher.post(AppConfig.EVENT_BOOKMARK_NEXT, this);
				} else {
					EventDispatcher.post(AppConfig.EVENT_BOOKMARK_FINISH,
							callback);
				}
			} else {
				EventDispatcher
						.post(AppConfig.EVENT_BOOKMARK_FINISH, callback);
			}
		}
	}

}
