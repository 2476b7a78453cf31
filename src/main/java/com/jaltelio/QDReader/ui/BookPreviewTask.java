/*
 * Requests a book's preview data, stores it through BookManager and then opens the reader on that
 * book. The network layer calls showLoading, builds the request from getUrl and reports back
 * through onSuccess or onError. All three share the activity's helper dialog, which is created on
 * first use and dismissed when a result arrives.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.model.BookManager;
import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

// 书介绍页像api发请求
final class BookPreviewTask extends NetworkCallback {
	
	final BaseActivity activity;
    private final int bookId;

    BookPreviewTask(BaseActivity activity, int bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public final void showLoading() {
		// The dialog is attached to the parent when this activity is embedded in one, and
		// otherwise to the activity itself.
		Activity actForHelper = activity;
		if (activity.getParent() != null) {
			actForHelper = activity.getParent();
		}

		if (activity.helper == null) {
			activity.helper = new LoadingDialog(actForHelper, (byte) 0);
		}
		activity.helper.showMessage("");
	}

	@Override
	public final String getUrl() {
		// For example, bookId 42 gives bookPreviewUrl followed by "?BookId=42&preview=1".
		String url = ApiUrls.bookPreviewUrl + "?BookId=" + bookId +
				"&preview=1";
		Logger.log("书介绍页请求URL===" + url);
		return url;
	}

	@Override
	public final void onSuccess(Object result) {
		try {
			JSONObject json = new JSONObject(result.toString());
			JSONObject data = json.optJSONObject("Data");
			// With no Data object the response is dropped and the loading dialog stays on screen.
			if (data != null) {
				try {
					BookManager.updateBookFromJson(bookId,
							json.optJSONObject("Data"), activity.app, true);
				} catch (Exception e) {
					e.printStackTrace();
					activity.toaster.show(activity,
							R.string.dakaishujishibai_qingjianchasdkahou);
					// Returning here skips opening the reader, and the loading dialog is not
					// dismissed on this path.
					return;
				}
				if (activity.helper != null
						&& activity.helper.isShowing()) {
					activity.helper.dismiss();
				}

				Intent intent = new Intent();
				// The reader receives the book id under the QDBookId extra.
				intent.putExtra("QDBookId", bookId);
				intent.setClass(activity, TextReadActivity.class);
				activity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int errorcode) {
		if (activity.helper != null
				&& activity.helper.isShowing()) {
			activity.helper.dismiss();
		}
		activity.toaster.show(activity,
				BaseActivity.getOpenFailedMessage(activity), 0);
	}
}
