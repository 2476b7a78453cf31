package com.jaltelio.QDReader.dao;

import android.view.View;

import com.jaltelio.QDReader.network.http.RequestTask;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.tool.LoadingStateController;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;

public final class HttpHelper {
	/**
	 * Never assigned here; all methods are static.
	 */
	public static HttpHelper instance = null;
	/**
	 * One shared controller, so each new loading call rebinds it and only the latest view shows
	 * state.
	 */
	public static LoadingStateController loadingStateController;

	
	public static RequestTask load(RequestCallback handler) {
		return HttpHelper.load(null,handler);
	}

	public static RequestTask load(String url, RequestCallback handler,View bindView) {
		// Loading state is bound before the task starts, so callbacks from the task update this
		// view.
		HttpHelper.showLoading(url,handler,bindView);
		return HttpHelper.load(url,handler);
	}
	
	public static RequestTask load(String url, RequestCallback handler) {
		return HttpHelper.startTask(url,handler,false);
	}
	
	private static void showLoading(String url, RequestCallback handler,View bindView) {
		if (loadingStateController == null) {
			loadingStateController = new LoadingStateController(url, handler, bindView);
		} else {
			loadingStateController.init(url, handler, bindView);
		}			
	}

	public static RequestTask startTask(String url, RequestCallback handler,boolean isCached) {
		if (!HttpUtil.isNetworkAvailable(BaseApplication.getInstance())) {
			// With no network the callback fires synchronously with code 0 and null is returned;
			// callers must handle null.
			handler.onError(0);
			return null;
		} else {
			RequestTask task = new RequestTask(url,handler,isCached);
			// Argument 0 selects the single-object load; startListTask passes 1 for lists.
			task.execute(new Integer[]{0});
			return task;
		}
	}

	public static RequestTask loadList(String url, RequestCallback callback) {
		return HttpHelper.startListTask(url,callback,(ArrayList) null);
	}	
	
	public static RequestTask loadList(String url, RequestCallback callback, View bindView) {
		HttpHelper.showLoading(url, callback,bindView);
		return HttpHelper.startListTask(url,callback,(ArrayList) null);
	}
	

	public static RequestTask loadList(String url, RequestCallback callback, ArrayList list) {
		return HttpHelper.startListTask(url,callback,list);

	}
	
	
	private static RequestTask startListTask(String url, RequestCallback handler, ArrayList list) {
		if (!HttpUtil.isNetworkAvailable(BaseApplication.getInstance())) {
			// Same offline rule as startTask: onError(0) now, null returned.
			handler.onError(0);
			return null;
		} else {
			RequestTask task = new RequestTask(url,handler,list);
			task.execute(new Integer[]{1});
			return task;
		}
	}

	public static RequestTask get(String url, RequestCallback handler) {
		return HttpHelper.load(url, handler);
	}

	public static RequestTask get(String url, RequestCallback handler, View bindView) {
		return HttpHelper.load(url, handler, bindView);
	}

	/** cached: the callback's kept answer (getCache) is taken first when it has one. */
	public static RequestTask get(String url, RequestCallback handler, boolean cached) {
		return HttpHelper.startTask(url, handler, cached);
	}

	/** Posts the callback's own form values (getParams) to url. */
	public static RequestTask post(String url, NetworkCallback handler) {
		ArrayList params = handler.getParams();
		return HttpHelper.startListTask(url, handler, params == null ? new ArrayList() : params);
	}

	public static RequestTask post(String url, NetworkCallback handler, View bindView) {
		HttpHelper.showLoading(url, handler, bindView);
		return HttpHelper.post(url, handler);
	}

	public static RequestTask post(String url, RequestCallback handler, java.util.List params) {
		return HttpHelper.startListTask(url, handler, new ArrayList(params));
	}

	public static RequestTask fetch(String url, NetworkCallback handler) {
		return HttpHelper.post(url, handler);
	}

	/**
	 * Runs a request that names its own address: onBeforeRequest, then showLoading, then a post of
	 * getParams to getUrl (a plain get when it has none).
	 */
	public static RequestTask execute(NetworkCallback task) {
		task.onBeforeRequest();
		task.showLoading();
		ArrayList params = task.getParams();
		if (params == null) {
			return HttpHelper.load(task.getUrl(), task);
		}
		return HttpHelper.startListTask(task.getUrl(), task, params);
	}
}
