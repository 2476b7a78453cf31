/*
 * Sends a feedback post and reacts to the server's answer. getParams supplies the title and
 * content captured at construction plus fixed module and flag values. On a reply the loading
 * layout is hidden first. A success code of 1 then opens the feedback list, 0 starts a login, and
 * any other code shows the server's result text.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.widget.Toast;

import com.jaltelio.QDReader.dao.NetworkCallback;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedBackSubmitCallback extends NetworkCallback {
	private final String content;
	final SubmitFeedBackActivity activity;
	private final String title;

	FeedBackSubmitCallback(SubmitFeedBackActivity activity, String title, String content) {
		this.activity = activity;
		this.title = title;
		this.content = content;
	}

	@Override
	public final ArrayList getParams() {
		// Form pairs take string values, so the fixed numbers are sent as text.
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("title", this.title));
		params.add(new BasicNameValuePair("moduleID", String.valueOf(244)));
		params.add(new BasicNameValuePair("content", this.content));
		params.add(new BasicNameValuePair("isSaveSNSRecord", String.valueOf(0)));
		params.add(new BasicNameValuePair("SOPloyType", String.valueOf(0)));
		return params;
	}

	@Override
	public final void onError(int code) {
		// 8 is View.GONE, so the loading layout disappears before the failure toast.
		this.activity.loadingLayout.setVisibility(8);
		Toast.makeText(this.activity.activity,  this.activity.activity.getString(R.string.jiazai_shibai_jianchawangluo), 1).show();
	}

	@Override
	public final void onSuccess(Object result) {
		this.activity.loadingLayout.setVisibility(8);
		try {
			JSONObject json = new JSONObject(result.toString());
			if (json.getInt("success") == 1) {
				Toast.makeText(this.activity.activity, this.activity.activity.getString(R.string.tijiao_success) + "！", 1).show();
				Intent reIntent = new Intent(this.activity, NewFeedBackActivity.class);
				this.activity.startActivity(reIntent);
			} else if (json.getInt("success") == 0) {
				// not logged in
				this.activity.activity.login();
			} else {
				// Codes other than 0 and 1 are treated as refusals whose reason is in the result
				// field.
				Toast.makeText(this.activity.activity, json.getString("result"), 1).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
