/*
 * Wraps comment-related server calls for an activity. Each method checks network availability
 * through HttpHelper, makes a request, and parses the reply as a JSONObject. No network, a request
 * error or an unparsable reply all yield null instead of an exception, so callers must check for
 * null.
 */
package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @function 和评论有关系的API都放在这个类
 */
public final class CommentApi {
	BaseActivity activity;

	public CommentApi(BaseActivity activity) {
		this.activity = activity;
	}

	public final JSONObject postComment(int lReviewID,
			int iModuleID,String content, int iRefID,int iRefKind,int iSNSRecordID) {
		JSONObject object = null;
		if(HttpHelper.isNetworkAvailable(activity)){ 
			String url = ApiUrls.ADD_REVIEW_REPLY_URL;
			Logger.log(url);
			try {
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				// Every argument is sent as a string form field; iSNSRecordID keeps its prefixed
				// name while the others drop the prefix.
				params.add(new BasicNameValuePair("reviewID",String.valueOf(lReviewID)));
				params.add(new BasicNameValuePair("moduleID",String.valueOf(iModuleID)));
				params.add(new BasicNameValuePair("content",content));
				params.add(new BasicNameValuePair("refID",String.valueOf(iRefID)));
				params.add(new BasicNameValuePair("refKind",String.valueOf(iRefKind)));
				params.add(new BasicNameValuePair("iSNSRecordID",String.valueOf(iSNSRecordID)));
				String value = HttpHelper.post(activity, url,params);
				// A reply that is not valid JSON ends up in the catch block, leaving object null.
				object = new JSONObject(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}
	
	public final JSONObject getJson(String url) {
		JSONObject object = null;
		if(HttpHelper.isNetworkAvailable(activity)){ 
			try {
				String value = HttpHelper.getString(activity, url);
				// A null or empty body returns null without trying to parse it.
				if (value == null || value.length() == 0) {
					return object;
				}
				object = new JSONObject(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object;
	}
}
