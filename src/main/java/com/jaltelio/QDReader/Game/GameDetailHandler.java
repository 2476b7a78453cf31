/*
 * Applies server replies to the game detail screen on the handler's thread, chosen by message
 * code. Code 1 fills in details, 2 appends another page of data, 3 refreshes state and re-applies
 * the follow state, and 4 handles a rating reply. Codes 3 and 4 read the Result and msg fields and
 * show msg as a toast.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

final class GameDetailHandler extends Handler {
	final GameDetailViewManage manage;

	GameDetailHandler(GameDetailViewManage paramGameDetailViewManage) {
		this.manage = paramGameDetailViewManage;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject localJSONObject1 = (JSONObject) msg.obj;
			if (localJSONObject1 != null) {
				GameDetailViewManage.setDetailData(this.manage,
						localJSONObject1);
			}
			break;
		case 2:
			// The loading bar is hidden even when no page arrived; a null payload leaves the
			// footer text and page index unchanged.
			GameDetailViewManage.getLoadingBar(this.manage)
					.setVisibility(View.GONE);
			JSONObject localJSONObject2 = (JSONObject) msg.obj;
			if (localJSONObject2 != null) {
				GameDetailViewManage.getLoadMoreText(this.manage).setText(
						GameDetailViewManage.getContext(this.manage)
								.getString(R.string.dianji_jiazai_more));
				// The page index advances only for a non-null page, e.g. index 1 becomes 2, before
				// the data is appended and the list is notified.
				GameDetailViewManage.setPageIndex(this.manage,
						GameDetailViewManage.getPageIndex(this.manage) + 1);
				GameDetailViewManage.appendData(this.manage, localJSONObject2);
				this.manage.notifyDataChanged();
			}
			break;
		case 3:
			JSONObject localJSONObject3 = (JSONObject) msg.obj;
			try {
				// Reading Result throws JSONException when the field is absent, which skips the
				// refresh and the toast.
				localJSONObject3.getString("Result");
				String str2 = localJSONObject3.getString("msg");
				this.manage.refreshState();
				// Writes back the manager's own follow state after refreshState has run.
				GameDetailViewManage.setFollowState(this.manage,
						GameDetailViewManage.getFollowState(this.manage));
				Toast.makeText(GameDetailViewManage.getContext(this.manage),
						str2, 5000).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			JSONObject localJSONObject4 = (JSONObject) msg.obj;

			String str1;
			String str2;
			try {
				str1 = localJSONObject4.getString("Result");
				str2 = localJSONObject4.getString("msg");
				// A successful rating increments the shown rating count
				if ((str2.equals(GameDetailViewManage.getContext(this.manage).getString(R.string.pingfen_chenggong)))
						&& (str1.equals("0"))) {
					// Assumes the rating text holds a plain integer; a shown count of 12 becomes
					// 13.
					int i = 1 + Integer.parseInt(GameDetailViewManage.getRatingText(this.manage).getText().toString());
					GameDetailViewManage.getRatingText(this.manage).setText(String.valueOf(i));
				}
				Toast.makeText(GameDetailViewManage.getContext(this.manage),
						str2, 5000).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
