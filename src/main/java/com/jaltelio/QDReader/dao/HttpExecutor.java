/*
 * Runs one request per call. The task's onPreExecute runs on the caller's thread, the POST and
 * parseResponse run on a new thread, and onSuccess or onFailure runs back on the main thread. The
 * url is written into the task before anything else, so a later step such as EventDispatcher's
 * NEXT can send to it again.
 */
package com.jaltelio.QDReader.dao;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.util.CookieHelper;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** Runs an HttpRequestTask: its form fields are POSTed to the url on a worker thread, with the signed-in reader's cookie. */
public final class HttpExecutor {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private HttpExecutor() {
	}

	public static void execute(final String url, final HttpRequestTask task) {
		task.url = url;
		task.onPreExecute();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// -1 means no failure, 0 marks an exception (network, encoding or parsing) and 1
				// marks a status other than 200.
				int failure = -1;
				Object result = null;
				try {
					ArrayList params = task.buildParams();
					// When buildParams gives null nothing is sent, and onSuccess receives null.
					if (params != null) {
						HttpPost post = new HttpPost(url);
						String cookie = CookieHelper.getCookie();
						if (cookie != null && cookie.length() > 0) post.addHeader("Cookie", cookie);
						post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
						HttpResponse response = new DefaultHttpClient().execute(post);
						if (response.getStatusLine().getStatusCode() == 200) {
							result = task.parseResponse(EntityUtils.toString(response.getEntity(), "UTF-8"));
						} else {
							failure = 1;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					failure = 0;
				}
				final int failureType = failure;
				final Object answer = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failureType >= 0) {
							task.onFailure(failureType);
						} else {
							task.onSuccess(answer);
						}
					}
				});
			}
		}).start();
	}
}
