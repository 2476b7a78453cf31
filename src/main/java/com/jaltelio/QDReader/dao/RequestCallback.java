package com.jaltelio.QDReader.dao;

import java.util.ArrayList;

public class RequestCallback {

	public void onError(int errorCode) {
		if(HttpHelper.loadingStateController!=null){
			// The base callbacks only report status codes -200, 100 and 200 to the shared
			// controller; subclasses overriding them must call super to keep the loading view
			// updated.
			HttpHelper.loadingStateController.setStatus(-200);
		}
	}
	
	public void onStart() {
        if (HttpHelper.loadingStateController != null) {
            HttpHelper.loadingStateController.setStatus(100);
        }
	}

	public void onSuccess(Object value) {
		if (HttpHelper.loadingStateController != null) {
			HttpHelper.loadingStateController.setStatus(200);
		}
	}
	
	/** The answer's text as onSuccess gets it; subclasses may parse it here, off the main thread. */
	public Object parseResponse(String response) {
		return response;
	}

	/** The address to fetch when the task was started without one. */
	public String getUrl() {
		return null;
	}

	/** Form values to post when the task was started without them. */
	public ArrayList getParams() {
		return null;
	}

	/**
	 * Default returns null, meaning no cached value.
	 */
	public Object getCache(String url) {
		return null;
	}

	public ArrayList getList() {
		return null;
	}
	
	public String getText() {
		return null;
	}
}
