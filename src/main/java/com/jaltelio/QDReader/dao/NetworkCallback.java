/*
 * Adds optional no-op hooks to RequestCallback and routes its two outcomes. An error goes from
 * onError to onFailure and then to RequestCallback.onError, and a success goes to
 * RequestCallback.onSuccess before onResponse. A subclass that overrides onError without super
 * skips both onFailure and the base handling.
 */
package com.jaltelio.QDReader.dao;

/**
 * Callback of a network request: the start, the progress, the answer (onSuccess) and the error
 * code (onError / onFailure). The base methods report the state to the shared loading view like
 * RequestCallback does; subclasses call super to keep it updated.
 */
public abstract class NetworkCallback extends RequestCallback {

	/** A failed request reaches onFailure, which subclasses override. */
	@Override
	public void onError(int errorCode) {
		onFailure(errorCode);
	}

	public void onFailure(int errorCode) {
		super.onError(errorCode);
	}

	public void onProgress(int progress) {
	}

	public void onCancel() {
	}

	public void onComplete() {
	}

	public void onFinish() {
	}

	public void onResponse(Object response) {
	}

	/** Called once before the request is sent. */
	public void onBeforeRequest() {
	}

	/** Shows that the request is under way, where the caller has a place for it. */
	public void showLoading() {
	}

	/** The address of a request run through HttpHelper.execute. */
	public String getUrl() {
		return null;
	}

	/** Form values to post; null sends a plain get. */
	public java.util.ArrayList buildParams() {
		return null;
	}

	/**
	 * Only forwards, so overriding buildParams changes what both names return.
	 */
	public java.util.ArrayList getParams() {
		return buildParams();
	}

	/** The answer also reaches onResponse. */
	@Override
	public void onSuccess(Object value) {
		// RequestCallback's handling runs first for every answer, null included.
		super.onSuccess(value);
		onResponse(value);
	}
}
