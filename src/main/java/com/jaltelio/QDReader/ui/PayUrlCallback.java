/*
 * Handles the server reply to a charge request by opening the returned payment address. A zero
 * Result stores the Data string as the activity's chargeTag and opens it in a browser. Any other
 * Result shows a network-failure toast instead.
 */
package com.jaltelio.QDReader.ui;

import android.util.Log;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

final class PayUrlCallback extends NetworkCallback {
	final PayPalChargeActivity activity;

	PayUrlCallback(PayPalChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onError(int code) {
		super.onError(code);
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		Log.i("result", result.toString());
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			if (jsonObject.getInt("Result") != 0) {
				Toast.makeText(this.activity, PayPalChargeActivity.getActivityString(this.activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
				return;
			} else {
				// getString throws when Data is absent, which skips the browser step and lands in
				// the catch.
				this.activity.chargeTag = jsonObject.getString("Data");
				Log.i("payUrl", this.activity.chargeTag);
				this.activity.openInBrowser(this.activity.chargeTag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(result);
	}
}
