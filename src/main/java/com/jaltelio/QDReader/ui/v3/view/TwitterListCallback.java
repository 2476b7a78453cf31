/*
 * Handles the Weibo list request for a WeiboFindView and records its progress on the owner's
 * request object: 100 on start, 200 on success and -200 on error. With a zero Result,
 * MFTwitterList goes into resultArray and its items are appended. TwitterFollow is stored in
 * userInfo, which is then bound. A non-zero Result shows a load-failure toast instead.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.Toast;

import com.jaltelio.QDReader.dao.RequestCallback;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class TwitterListCallback extends RequestCallback {
	final WeiboFindView owner;

	TwitterListCallback(WeiboFindView view) {
		owner = view;
	}

	@Override
	public final void onError(int paramInt) {
		WeiboFindView.getRequest(owner)
				.setStatus(-200);
	}

	@Override
	public final void onStart() {
		WeiboFindView.getRequest(owner)
				.setStatus(100);
	}

	@Override
	public final void onSuccess(Object paramObject) {
		WeiboFindView.getRequest(owner)
				.setStatus(200);
		// Status is already 200 before parsing, so a body that fails to parse, which is dropped
		// silently here, still leaves 200.
		try {
			final JSONObject json = new JSONObject(paramObject.toString());
			if (json.getInt("Result") != 0) {
				Toast.makeText(
						owner.activity,
						owner.getResources().getString(
								R.string.jiazai_shibai_jianchawangluo),
						Toast.LENGTH_SHORT).show();
			} else {
                owner.resultArray = json.optJSONArray("MFTwitterList");
                if (owner.resultArray != null) {
                    owner.appendJsonItems();
                }

                // When TwitterFollow is absent, userInfo keeps its earlier value, and that value
                // is bound again below.
                if (json.has("TwitterFollow")) {
                    owner.userInfo = json.optJSONObject("TwitterFollow");
                }

                if (owner.userInfo != null) {
                    WeiboFindView.bindUserInfo(owner);
                }
			}
		} catch (Exception ex) {
		}
	}
}
