package com.jaltelio.QDReader.dao;

import android.view.View;

import com.jaltelio.QDReader.dao.http.CacheLoadTask;
import com.jaltelio.QDReader.dao.http.HttpUtil;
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

	
	public static CacheLoadTask load(RequestCallback handler) {
		return HttpHelper.load(null,handler);
	}

	public static CacheLoadTask load(String url, RequestCallback handler,View bindView) {
		// Loading state is bound before the task starts, so callbacks from the task update this
		// view.
		HttpHelper.showLoading(url,handler,bindView);
		return HttpHelper.load(url,handler);
	}
	
	public static CacheLoadTask load(String url, RequestCallback handler) {
		return HttpHelper.startTask(url,handler,false);
	}
	
	private static void showLoading(String url, RequestCallback handler,View bindView) {
		if (loadingStateController == null) {
			loadingStateController = new LoadingStateController(url, handler, bindView);
		} else {
			loadingStateController.init(url, handler, bindView);
		}			
	}

	public static CacheLoadTask startTask(String url, RequestCallback handler,boolean isCached) {
		if (!HttpUtil.isNetworkAvailable(BaseApplication.getInstance())) {
			// With no network the callback fires synchronously with code 0 and null is returned;
			// callers must handle null.
			handler.onError(0);
			return null;
		} else {
			CacheLoadTask task = new CacheLoadTask(url,handler,isCached);
			// Argument 0 selects the single-object load; startListTask passes 1 for lists.
			task.execute(new Integer[]{0});
			return task;
		}
	}

	public static CacheLoadTask loadList(String url, RequestCallback callback) {
		return HttpHelper.startListTask(url,callback,(ArrayList) null);
	}	
	
	public static CacheLoadTask loadList(String url, RequestCallback callback, View bindView) {
		HttpHelper.showLoading(url, callback,bindView);
		return HttpHelper.startListTask(url,callback,(ArrayList) null);
	}
	

	public static CacheLoadTask loadList(String url, RequestCallback callback, ArrayList list) {
		return HttpHelper.startListTask(url,callback,list);

	}
	
	
	private static CacheLoadTask startListTask(String url, RequestCallback handler, ArrayList list) {
		if (!HttpUtil.isNetworkAvailable(BaseApplication.getInstance())) {
			// Same offline rule as startTask: onError(0) now, null returned.
			handler.onError(0);
			return null;
		} else {
			CacheLoadTask task = new CacheLoadTask(url,handler,list);
			task.execute(new Integer[]{1});
			return task;
		}
	}
}
