/*
 * Abstract hooks for one form POST: subclasses supply the fields and turn the reply text into a
 * result object, and may override the lifecycle callbacks, which do nothing by default.
 */
package com.jaltelio.QDReader.dao;

import java.util.ArrayList;

/**
 * A form POST run by HttpExecutor: buildParams and parseResponse run on a worker thread,
 * onPreExecute before it on the caller's thread, onSuccess / onFailure after it on the main
 * thread. Failure types: 0 the network failed, 1 the server answered other than HTTP 200.
 */
public abstract class HttpRequestTask {
	/** The address the task was last sent to; EventDispatcher sends it there again. */
	public String url;

	public void onPreExecute() {
	}

	/** The form fields to send; null sends nothing and reports success with a null result. */
	public abstract ArrayList buildParams();

	/**
	 * Runs on the worker thread, so it must not touch the UI.
	 */
	public abstract Object parseResponse(String response);

	public void onSuccess(Object result) {
	}

	public void onFailure(int errorType) {
	}
}
