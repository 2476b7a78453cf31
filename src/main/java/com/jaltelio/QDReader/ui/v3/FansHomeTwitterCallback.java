/*
 * Handles the fans home twitter-list reply: on Result 0 it stores UserTwitterList into newWorks
 * when present and calls appendWorks; otherwise it shows a load-failure toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class FansHomeTwitterCallback extends NetworkCallback {
	final FansHomeActivity activity;

	FansHomeTwitterCallback(FansHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		// Parse errors and a missing Result are swallowed, so neither appendWorks nor the toast
		// runs.
		try {
			JSONObject obj = new JSONObject(result.toString());
			if (obj.getInt("Result") == 0) {
				// Without UserTwitterList, newWorks keeps its previous value and appendWorks still
				// runs.
				if (obj.has("UserTwitterList")) {
					activity.newWorks = obj.optJSONArray("UserTwitterList");
				}
				activity.appendWorks();
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.jiazai_shibai_jianchawangluo),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onError(int statusCode) {
		super.onError(statusCode);

	}

}
