/*
 * Static entry point that starts RequestTask instances. Every overload leads to startTask, which
 * executes the task with 0, or to startListTask, which executes it with 1 and a list. Both first
 * check the network; when it is offline they call the callback's onError(0) right away and return
 * null, so callers must expect a null task. Overloads that take a View first set up the shared
 * static loadingStateController, which RequestCallback's default onStart, onSuccess and onError
 * update with the codes 100, 200 and -200.
 */
package com.jaltelio.QDReader.dao;

import android.view.View;

import com.jaltelio.QDReader.network.http.RequestTask;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;

public final class HttpHelper {
	public static HttpHelper instance = null;
	public static LoadingStateController loadingStateController;

	
	/**
	 * The task starts with a null url and no loading view.
	 */
	public static RequestTask load(RequestCallback callback) {
		return HttpHelper.load(null,callback);
	}

	public static RequestTask load(String url, RequestCallback callback,View bindView) {
		HttpHelper.showLoading(url,callback,bindView);
		return HttpHelper.load(url,callback);
	}
	
	public static RequestTask load(String url, RequestCallback callback) {
		return HttpHelper.startTask(url,callback,false);
	}
	
	/**
	 * One controller is shared by all requests, so each call points it at the newest url, callback
	 * and view, and the previous binding is lost.
	 */
	private static void showLoading(String url, RequestCallback callback,View bindView) {
		if (loadingStateController == null) {
			loadingStateController = new LoadingStateController(url, callback, bindView);
		} else {
			loadingStateController.init(url, callback, bindView);
		}			
	}

	public static RequestTask startTask(String url, RequestCallback callback,boolean isCached) {
		if (!HttpUtil.isNetworkAvailable(BaseApplication.getInstance())) {
			callback.onError(0);
			return null;
		} else {
			RequestTask task = new RequestTask(url,callback,isCached);
			// The single-element argument is 0 here and 1 in startListTask; apart from the
			// constructor used, that is the only difference between the two paths.
			task.execute(new Integer[]{0});
			return task;
		}
	}

	public static RequestTask loadList(String url, RequestCallback callback) {
		// A null list is passed, so this still takes the list path that executes with 1.
		return HttpHelper.startListTask(url,callback,null);
	}	
	
	public static RequestTask loadList(String url, RequestCallback callback, View bindView) {
		HttpHelper.showLoading(url, callback,bindView);
		return HttpHelper.startListTask(url,callback,null);
	}
	

	public static RequestTask loadList(String url, RequestCallback callback, ArrayList list) {
		return HttpHelper.startListTask(url,callback,list);

	}
	
	
	private static RequestTask startListTask(String url, RequestCallback callback, ArrayList list) {
		if (!HttpUtil.isNetworkAvailable(BaseApplication.getInstance())) {
			callback.onError(0);
			return null;
		} else {
			RequestTask task = new RequestTask(url,callback,list);
			task.execute(new Integer[]{1});
			return task;
		}
	}

	public static RequestTask get(String url, RequestCallback callback) {
		return HttpHelper.load(url, callback);
	}

	public static RequestTask get(String url, RequestCallback callback, View bindView) {
		return HttpHelper.load(url, callback, bindView);
	}

	/** cached: the callback's kept answer (getCache) is taken first when it has one. */
	public static RequestTask get(String url, RequestCallback callback, boolean cached) {
		return HttpHelper.startTask(url, callback, cached);
	}

	/** Posts the callback's own form values (getParams) to url. */
	public static RequestTask post(String url, NetworkCallback callback) {
		ArrayList params = callback.getParams();
		// A callback without params still gets an empty list, so this always takes the list path,
		// unlike execute, which falls back to a plain load when params are null.
		return HttpHelper.startListTask(url, callback, params == null ? new ArrayList() : params);
	}

	public static RequestTask post(String url, NetworkCallback callback, View bindView) {
		HttpHelper.showLoading(url, callback, bindView);
		return HttpHelper.post(url, callback);
	}

	public static RequestTask post(String url, RequestCallback callback, java.util.List params) {
		// The params are copied into a new ArrayList, so later changes to the caller's list do not
		// reach the task; null params throw NullPointerException here.
		return HttpHelper.startListTask(url, callback, new ArrayList(params));
	}

	public static RequestTask fetch(String url, NetworkCallback callback) {
		return HttpHelper.post(url, callback);
	}

	/**
	 * Runs a request that names its own address: onBeforeRequest, then showLoading, then a post of
	 * getParams to getUrl (a plain get when it has none).
	 */
	public static RequestTask execute(NetworkCallback task) {
		// These two hooks run on the caller's thread before the network check, so they run even
		// when the request then ends in onError(0).
		task.onBeforeRequest();
		task.showLoading();
		ArrayList params = task.getParams();
		if (params == null) {
			return HttpHelper.load(task.getUrl(), task);
		}
		return HttpHelper.startListTask(task.getUrl(), task, params);
	}
}
