/*
 * Receives load results on the view's handler thread. Message 0 carries a parsed response: on
 * success it replaces the view's cover and recommend arrays from its Data object and rebuilds the
 * list before the gallery. Message 3, a null response or a nonzero Result shows the
 * network-failure toast.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecommendLoadHandler extends Handler {
	final BookStoreRecommendView owner;
	RecommendLoadHandler(BookStoreRecommendView bookStoreRecommendView) {
		this.owner = bookStoreRecommendView;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this.owner.response = (JSONObject) message.obj;
			try {
				// A failed result returns early and leaves the previously loaded arrays and views
				// unchanged.
				if (this.owner.response == null
						|| this.owner.response.getInt("Result") != 0) {
					Toast toast = Toast
							.makeText(
									this.owner.activity,
									this.owner.activity
											.getString(R.string.jiazai_shibai_jianchawangluo),
									Toast.LENGTH_LONG);
					toast.show();
					return;
				}

				if (this.owner.coverBookList != null
						&& this.owner.coverBookList.length() > 0) {
					this.owner.coverBookList = new JSONArray();
				}
				// getJSONObject and getJSONArray throw when a key is missing, and the empty catch
				// then skips both rebuild calls.
				this.owner.coverBookList = this.owner.response.getJSONObject("Data").getJSONArray("CoverBookList");

				if (this.owner.recommendList != null
						&& this.owner.recommendList.length() > 0) {
					this.owner.recommendList = new JSONArray();
				}
				this.owner.recommendList = this.owner.response.getJSONObject("Data").getJSONArray("RecommendList");
				// The list is rebuilt before the gallery; loadGalleryView relies on coverBookList
				// having been assigned above.
				owner.updateRecommendList();
				owner.loadGalleryView();
			} catch (Exception e) {
			}
			break;
		case 3:
			Toast toast = Toast.makeText(this.owner.activity, this.owner.activity
					.getString(R.string.jiazai_shibai_jianchawangluo),
					Toast.LENGTH_LONG);
			toast.show();
			break;
		}
	}

	
}
