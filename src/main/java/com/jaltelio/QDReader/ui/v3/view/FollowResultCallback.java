/*
 * Reports the result of a follow request on a WeiboFindView as a short toast. A non-zero Result
 * shows a load-failure message. A zero Result shows a follow confirmation chosen by followType.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class FollowResultCallback extends RequestCallback {
	final WeiboFindView owner;
	/**
	 * Picks the confirmation text: 1 shows the added message, 2 the cancelled one, and any other
	 * value shows nothing.
	 */
	private final int followType;

	FollowResultCallback(WeiboFindView view) {
		owner = view;
		followType = 1;
	}

	@Override
	public final void onError(int paramInt) {
		super.onError(paramInt);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(Object paramObject) {
		super.onSuccess(paramObject);
		// A body that is not JSON, or has no integer Result, throws and is dropped here without a
		// toast.
		try {
			final JSONObject json = new JSONObject(paramObject.toString());
			if (json.getInt("Result") != 0) {
				Toast.makeText(
						owner.activity,
						owner.getResources().getString(
								R.string.jiazai_shibai_jianchawangluo),
						Toast.LENGTH_SHORT).show();
			} else {
				if (followType == 1) {
					Toast.makeText(
							owner.activity,
							owner.getResources().getString(
									R.string.yitianjia_guanzhu),
							Toast.LENGTH_SHORT).show();
				} else if (followType == 2) {
					Toast.makeText(
							owner.activity,
							owner.getResources().getString(
									R.string.yiquxiao_guanzhu),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
		}
	}
}
