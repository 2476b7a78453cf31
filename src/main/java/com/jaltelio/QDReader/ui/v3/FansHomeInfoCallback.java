/*
 * Handles the fans home user-info reply. The body is parsed into the activity's userInfo; a Result
 * of 0 fills the page through populateUserInfo, and any other Result shows a load-failure toast.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class FansHomeInfoCallback extends NetworkCallback {
	final FansHomeActivity activity;
	FansHomeInfoCallback(FansHomeActivity activity) {
		this.activity = activity;
	}
	public void onStart() {
		super.onStart();
	}

	public void onSuccess(Object result) {
		super.onSuccess(result);
		// Any exception, such as a body that isn't JSON or has no Result, is caught and ignored,
		// so no toast appears and populateUserInfo is not called.
		try {
			activity.userInfo = new JSONObject(result.toString());
			if (activity.userInfo == null) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.jiazai_shibai_jianchawangluo),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (activity.userInfo.getInt("Result") == 0) {

				FansHomeActivity.populateUserInfo(activity);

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

	public void onError(int statusCode) {
		super.onError(statusCode);
	}

}
