/*
 * Handles the server reply that lists the goods offered for a PayPal top-up. A reply whose Result
 * field is not zero shows a network-failure toast and stops. Otherwise the Data array and Tips
 * text are stored on the activity, which then builds its goods list from that array.
 */
package com.jaltelio.QDReader.ui;

import android.util.Log;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ChargeInfoCallback extends NetworkCallback {
	final PayPalChargeActivity activity;

	ChargeInfoCallback(PayPalChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			// Any nonzero Result counts as failure, so the stored goods array and tips text keep
			// their earlier values.
			if (jsonObject.getInt("Result") != 0) {
				Toast.makeText(this.activity, PayPalChargeActivity.getActivityString(this.activity, R.string.jiazai_shibai_jianchawangluo), 1).show();
				return;
			}
			this.activity.goodsJsonArray = jsonObject.optJSONArray("Data");
			this.activity.chargeTipText.setText(jsonObject.optString("Tips") + "\n");
			Log.i("jsonArray", this.activity.goodsJsonArray.toString());
			// Runs after goodsJsonArray is set because the list is built from that field.
			PayPalChargeActivity.loadGoodsList(this.activity);
			Log.i("msg", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int code) {
		super.onError(code);
	}
}
