/*
 * Handles the request that fetches books for UpdateNotifyActivity. onStart shows a loading dialog,
 * creating it only when loadedBooks is empty and none exists yet. onSuccess dismisses it, appends
 * the parsed Data entries to loadedBooks as BookEntity items, removes the list footer when nothing
 * came back or parsing failed, and refreshes the views. onError dismisses the dialog and shows a
 * failure toast.
 */
package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader.model.BookEntity;
import com.jaltelio.QDReader.tool.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

final class UpdateNotifyRequestCallback extends RequestCallback {
	final UpdateNotifyActivity activity;

	UpdateNotifyRequestCallback(UpdateNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (activity.loadedBooks.size() == 0) {
			if (UpdateNotifyActivity.getLoadingDialog(activity) == null) {
				UpdateNotifyActivity.setLoadingDialog(activity, new LoadingDialog(activity, (byte) 0));
			}
		}
		// The same dialog instance is reused across requests and shown with an empty message each
		// time.
		UpdateNotifyActivity.getLoadingDialog(activity).showMessage("");
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		if (UpdateNotifyActivity.getLoadingDialog(activity) != null && UpdateNotifyActivity.getLoadingDialog(activity).isShowing()) {
			UpdateNotifyActivity.getLoadingDialog(activity).dismiss();
		}
		try {
			// result must be a JSON object string with a Data array, and each element needs
			// BookId, BookName, LastChapterUpdateTime, AuthorName and LastUpdateChapterName;
			// otherwise a getter throws and parsing stops.
			JSONArray data = new JSONObject((String)result).getJSONArray("Data");
			int count = data.length();
			for (int i = 0; i < count; i++) {
				JSONObject jobj = data.getJSONObject(i);
				BookEntity book = new BookEntity();
				book.positionThree = jobj.getInt("BookId");
				book.bookName = jobj.getString("BookName");
				book.localLastChapterTime = jobj.getLong("LastChapterUpdateTime");
				book.author = jobj.getString("AuthorName");
				book.localLastChapterName = jobj.getString("LastUpdateChapterName");
				// Books are appended one by one, so books parsed before a failing element stay in
				// loadedBooks.
				activity.loadedBooks.add(book);
			}
			// An empty batch removes the footer, e.g. a Data array of length 0 removes it, while
			// 20 items leave it in place.
			if (count == 0) {
				activity.listView.removeFooterView(UpdateNotifyActivity.getFooterView(activity));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.listView.removeFooterView(UpdateNotifyActivity.getFooterView(activity));
		}
		// Runs on both the parsed path and the failed path, so the list redraws with whatever
		// books were added.
		UpdateNotifyActivity.updateViews(activity);
	}

	@Override
	public final void onError(int option) {
		super.onError(option);
		if (UpdateNotifyActivity.getLoadingDialog(activity) != null && UpdateNotifyActivity.getLoadingDialog(activity).isShowing()) {
			UpdateNotifyActivity.getLoadingDialog(activity).dismiss();
		}
		activity.toaster.show(activity, "获取失败，请稍后再试", 1);
	}
}
