/*
 * Wraps two avatar calls. getUserDetail posts to the head-image address through ApiClient. upload
 * reads a picture file into memory, adds it Base64-encoded to the caller's form fields and posts
 * the form through HttpHelper. Both return the reply as a JSONObject.
 */
package com.jaltelio.QDReader.analytics;

import android.util.Base64;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * The user center's avatar requests: whether the user may change the avatar, and the upload of
 * the new picture. Null when offline or the reply is unreadable.
 */
public final class HeadImageApi {
	private final BaseActivity activity;
	private final ApiClient client;

	public HeadImageApi(BaseActivity activity) {
		this.activity = activity;
		this.client = new ApiClient(activity);
	}

	public final JSONObject getUserDetail() {
		return client.postJson(ApiUrls.HEAD_IMAGE_URL, "UTF-8");
	}

	/** Posts the form fields with the picture file's bytes (Base64) as field "image". */
	public final JSONObject upload(ArrayList params, String filePath) {
		try {
			FileInputStream in = new FileInputStream(filePath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Reads in 8 KB chunks until read returns -1 at end of file, so the whole file is held
			// in memory before encoding.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Copies the caller's list, so the params passed in never get the image field.
			ArrayList form = new ArrayList(params);
			form.add(new BasicNameValuePair("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
			String reply = HttpHelper.postForm(activity, ApiUrls.SET_HEAD_IMAGE_URL, form);
			// A null or empty reply, a missing file or a reply that is not JSON all end in null.
			return reply == null || reply.length() == 0 ? null : new JSONObject(reply);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
