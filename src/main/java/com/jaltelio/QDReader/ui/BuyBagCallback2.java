/*
 * Network callback for a bag purchase in BuyBagActivity. It builds the request URL from the action
 * and buy types and parses the reply into a JSONObject kept on the activity as bagData. On success
 * it returns that data to the caller as a result extra and finishes the activity. Failures and
 * negative Result codes only show a toast.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyBagCallback2 extends NetworkCallback {

	BuyBagCallback2(BuyBagActivity buyBagActivity, int i, int i2) {
		super();
		this.activity = buyBagActivity;
		this.actionType=i;
		this.buyType=i2;
	}

	final BuyBagActivity activity;
	private final int actionType;
	private final int buyType;

	@Override
	public final void showLoading() {
		// showLoading only clears the message of the bag helper dialog, and only when that dialog
		// exists.
		if (BuyBagActivity.getBagHelper(activity) != null) {
			BuyBagActivity.getBagHelper(activity).setMessage("");
		}
	}

	@Override
	public final String getUrl() {
		// For example, actionType 1 and buyType 2 give BUY_BAG_URL?actionType=1&buytype=2.
		return ApiUrls.BUY_BAG_URL + "?actionType=" + actionType + "&buytype=" + buyType;
	}

	@Override
	public final Object parseResponse(String response) {
		JSONObject json=null;
		// Invalid JSON is logged and null is returned; onSuccess then fails on getInt and shows
		// the network-failure toast from its catch block.
		try {
			json = new JSONObject(response);
			activity.bagData = json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public final void onSuccess(Object result) {
		if (BuyBagActivity.getBagHelper(activity) != null && BuyBagActivity.getBagHelper(activity).isShowing()) {
			BuyBagActivity.getBagHelper(activity).dismiss();
		}
		JSONObject json=(JSONObject) result;
		try {
			int result_id = json.getInt("Result");
			// A Result of 0 or above counts as success; the raw bagData JSON goes back under the
			// extra "mzt" with RESULT_OK.
			if (result_id >= 0) {
				Toast.makeText(activity, BuyBagActivity.getResourceString(activity, R.string.goumai_chenggong), Toast.LENGTH_SHORT).show();
				String payInfo = activity.bagData.toString();
				Intent intent = new Intent();
				intent.putExtra("mzt", payInfo);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();

			} else {
				String message=json.optString("Message");
				if(message == null){
					message = "";
				}
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, BuyBagActivity.getResourceString(activity, R.string.fangwen_wangluo_shibai), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onError(int code) {
		if (BuyBagActivity.getBagHelper(activity) != null  && BuyBagActivity.getBagHelper(activity).isShowing()) {
			BuyBagActivity.getBagHelper(activity).dismiss();
		}
		Toast.makeText(activity, BuyBagActivity.getResourceString(activity, R.string.fangwen_wangluo_shibai), Toast.LENGTH_SHORT).show();
	}
}
