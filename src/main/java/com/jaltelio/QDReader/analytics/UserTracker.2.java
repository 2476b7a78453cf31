package com.jaltelio.QDReader.analytics;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Page-view tracker whose ids and last-daily time are static, so every instance shares and updates
 * the same state.
 */
public final class UserTracker {
	
	/** 用户统计 */
	static long lastTime;
	static long globalId;//全局ID
	static long sessionId;
	BaseActivity activity;
	ExecutorService executor;
	
	/**
	 * Reloads the shared ids from settings on each construction; if a stored value fails to parse,
	 * the earlier values stay.
	 */
	public UserTracker(BaseActivity activity) {
		this.activity = activity;
		try {
			globalId = Long.valueOf(SettingsStore.getString(
					"SettingUedasGlobalId", "0"));
			lastTime = Long.valueOf(SettingsStore.getString(
					"SettingUedasLastTime", "0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Requests already queued still run. A later trackPageView creates a fresh executor.
	 */
	public final void shutdown()
	{
		if (executor!=null) {
			executor.shutdown();
		}
	}
	
	/**
	 * Dropped entirely when offline. The single-thread executor runs requests in submission order,
	 * so ids set by one request are seen by the next.
	 */
	public final void trackPageView(String referrer,
			String pageTitle,String pagePathName,
			String pageQueryString,String pageUrl,String topPageUrl) {
		if(HttpHelper.isOnline(activity)){
			if (executor==null||executor.isShutdown()) {
				executor = Executors.newSingleThreadExecutor();
			}
			executor.submit(new HttpRequestTask(this,referrer, pageTitle, pagePathName, pageQueryString, pageUrl, topPageUrl));
		}
	}
	
	/**
	 * Returns null when the request throws or gives no body, and callers then leave the tracking
	 * state unchanged.
	 */
	private String sendRequest(String params) {
		String result = null;
		String sendURL=ApiUrls.baseUrl + "?" + params;
		try {
			String message = HttpHelper.get(activity, sendURL);
			if(message!=null){
				result=message;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Picks one request per call: AddGlobalUser while globalId is 0, then AddDailyUser once a day,
	 * then AddSessionUser while sessionId is 0, otherwise LogCmfuPV.
	 */
	static void doTrack(final UserTracker tracker,String referrer,
			String pageTitle,String pagePathName,
			String pageQueryString,String pageUrl,String topPageUrl) {
		
		Date LastDate = new Date(lastTime);
		Date curDate = new Date(System.currentTimeMillis());
		String urlParam = null;

		Calendar cDay = Calendar.getInstance();
		cDay.setTime(curDate);
		// Same clock time one calendar day back. With lastTime Monday 10:00 and now Tuesday 09:00,
		// yesterday is Monday 09:00, which is not after lastTime, so no daily request is sent yet.
		cDay.set(Calendar.DATE, cDay.get(Calendar.DATE) - 1);

		// Nulls become empty strings, so each query parameter is still sent, with an empty value.
		if(referrer == null) referrer = "";
		if(pageTitle == null) pageTitle = "";
		if(pagePathName == null) pagePathName = "";
		if(pageQueryString == null) pageQueryString = "";
		if(pageUrl == null) pageUrl = "";
		if(topPageUrl == null) topPageUrl = "";
		
		if (globalId == 0) { // first install
			referrer = URLEncoder.encode(referrer);
			pageTitle = URLEncoder.encode(pageTitle);
			pagePathName = URLEncoder.encode(pagePathName);
			pageQueryString = URLEncoder.encode(pageQueryString);
			pageUrl = URLEncoder.encode(pageUrl);
			topPageUrl = URLEncoder.encode(topPageUrl);
			String cmfuToken="";
			try {
				cmfuToken=SettingsStore.getString("SettingCmfuToken", "");
			} catch (Exception e) {
			}
			StringBuffer sBuffer = new StringBuffer();

			sBuffer.append("opName=AddGlobalUser" + "&clientColorDepth=32");
			sBuffer.append("&");
			sBuffer.append("clientScreenWidth=" + tracker.activity.app.screenWidth);
			sBuffer.append("&");
			sBuffer.append("clientScreenHeight=" + tracker.activity.app.screenHeight);
			sBuffer.append("&");
			sBuffer.append("flashVersion=" + tracker.activity.app.flashVersion);
			sBuffer.append("&");
			sBuffer.append("referrer=" + referrer);
			sBuffer.append("&");
			sBuffer.append("pageTitle=" + pageTitle);
			sBuffer.append("&");
			if (tracker.activity.app.isFullSingle()) {
				sBuffer.append("host=" + "full.app.example");
			} else{
				sBuffer.append("host=" + "app.example");
			}
			sBuffer.append("&");
			sBuffer.append("pagePathName=" + pagePathName);
			sBuffer.append("&");
			sBuffer.append("pageQueryString=" + pageQueryString);
			sBuffer.append("&");
			sBuffer.append("pageUrl=" + pageUrl);
			sBuffer.append("&");
			sBuffer.append("topPageUrl=" + topPageUrl);
			sBuffer.append("&");
			sBuffer.append("isErrorPage=0");
			sBuffer.append("&");
			sBuffer.append("curToken="+cmfuToken);
			urlParam = sBuffer.toString();
			String v = tracker.sendRequest(urlParam);
			if(v != null){
				try{
					JSONObject job = new JSONObject(v);
					// A reply value of "0|123|456" sets globalId 123 and sessionId 456. A first
					// field other than "0" leaves both unchanged, so the global request is retried
					// on the next page view.
					String[] vs = job.getString("value").split("\\|");
					if(vs.length > 1 && vs[0].equalsIgnoreCase("0")){
						globalId = Long.valueOf(vs[1]);
						sessionId = Long.valueOf(vs[2]);
						// Only globalId is persisted here. lastTime stays unset, so the next call
						// takes the daily branch.
						SettingsStore.setString(
								"SettingUedasGlobalId",
								String.valueOf(globalId));
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		} 
		else if (cDay.getTime().compareTo(LastDate) > 0) { // new
															// day
			referrer = URLEncoder.encode(referrer);
			pageTitle = URLEncoder.encode(pageTitle);
			pagePathName = URLEncoder.encode(pagePathName);
			pageQueryString = URLEncoder.encode(pageQueryString);
			pageUrl = URLEncoder.encode(pageUrl);
			topPageUrl = URLEncoder.encode(topPageUrl);
			String cmfuToken="";
			try {
				cmfuToken=SettingsStore.getString("SettingCmfuToken", "");
			} catch (Exception e) {
			}
			StringBuffer sBuffer = new StringBuffer();

			sBuffer.append("opName=AddDailyUser" + "&clientColorDepth=32");
			sBuffer.append("&");
			sBuffer.append("globalId=" + globalId);
			sBuffer.append("&");
			sBuffer.append("clientScreenWidth=" + tracker.activity.app.screenWidth);
			sBuffer.append("&");
			sBuffer.append("clientScreenHeight=" + tracker.activity.app.screenHeight);
			sBuffer.append("&");
			sBuffer.append("flashVersion=" + tracker.activity.app.flashVersion);
			sBuffer.append("&");
			sBuffer.append("referrer=" + referrer);
			sBuffer.append("&");
			sBuffer.append("pageTitle=" + pageTitle);
			sBuffer.append("&");
			if (tracker.activity.app.isFullSingle()) {
				sBuffer.append("host=" + "full.app.example");
			} else{
				sBuffer.append("host=" + "app.example");
			}
			sBuffer.append("&");
			sBuffer.append("pagePathName=" + pagePathName);
			sBuffer.append("&");
			sBuffer.append("pageQueryString=" + pageQueryString);
			sBuffer.append("&");
			sBuffer.append("pageUrl=" + pageUrl);
			sBuffer.append("&");
			sBuffer.append("topPageUrl=" + topPageUrl);
			sBuffer.append("&");
			sBuffer.append("isErrorPage=0");
			sBuffer.append("&");
			sBuffer.append("curToken="+cmfuToken);
			urlParam = sBuffer.toString();
			String v = tracker.sendRequest(urlParam);
			if(v != null){
				try{
					JSONObject job = new JSONObject(v);
					// A reply value of "0|789" sets sessionId 789. lastTime is saved only on
					// success, so a failed daily request is retried on the next page view.
					String[] vs = job.getString("value").split("\\|");
					if(vs.length > 1 && vs[0].equalsIgnoreCase("0")){
						sessionId = Long.valueOf(vs[1]);
						lastTime = System.currentTimeMillis();//保存日期时间
						SettingsStore.setString(
								"SettingUedasLastTime",
								String.valueOf(lastTime));
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (sessionId == 0) {
				referrer = URLEncoder.encode(referrer);
				pageTitle = URLEncoder.encode(pageTitle);
				pagePathName = URLEncoder.encode(pagePathName);
				pageQueryString = URLEncoder.encode(pageQueryString);
				pageUrl = URLEncoder.encode(pageUrl);
				topPageUrl = URLEncoder.encode(topPageUrl);
				String cmfuToken="";
				try {
					cmfuToken=SettingsStore.getString("SettingCmfuToken", "");
				} catch (Exception e) {
				}
				StringBuffer sBuffer = new StringBuffer();

				sBuffer.append("opName=AddSessionUser");
				sBuffer.append("&");
				sBuffer.append("globalId=" + globalId);
				sBuffer.append("&");
				sBuffer.append("referrer=" + referrer);
				sBuffer.append("&");
				sBuffer.append("pageTitle=" + pageTitle);
				sBuffer.append("&");
				if (tracker.activity.app.isFullSingle()) {
					sBuffer.append("host=" + "full.app.example");
				} else{
					sBuffer.append("host=" + "app.example");
				}
				sBuffer.append("&");
				sBuffer.append("pagePathName=" + pagePathName);
				sBuffer.append("&");
				sBuffer.append("pageQueryString=" + pageQueryString);
				sBuffer.append("&");
				sBuffer.append("pageUrl=" + pageUrl);
				sBuffer.append("&");
				sBuffer.append("topPageUrl=" + topPageUrl);

				sBuffer.append("&");
				sBuffer.append("isErrorPage=0");
				sBuffer.append("&");
				sBuffer.append("curToken="+cmfuToken);
				
				urlParam = sBuffer.toString();
				String v = tracker.sendRequest(urlParam);
				if(v != null){
					try{
						JSONObject job = new JSONObject(v);
						// sessionId is kept only in memory, so a new process starts a new session
						// after it reloads its ids.
						String[] vs = job.getString("value").split("\\|");
						if(vs.length > 1 && vs[0].equalsIgnoreCase("0")){
							sessionId = Long.valueOf(vs[1]);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				referrer = URLEncoder.encode(referrer);
				pageTitle = URLEncoder.encode(pageTitle);
				pagePathName = URLEncoder.encode(pagePathName);
				pageQueryString = URLEncoder.encode(pageQueryString);
				pageUrl = URLEncoder.encode(pageUrl);
				topPageUrl = URLEncoder.encode(topPageUrl);
				String cmfuToken="";
				try {
					cmfuToken=SettingsStore.getString("SettingCmfuToken", "");
				} catch (Exception e) {
				}
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("opName=LogCmfuPV");
				sBuffer.append("&");
				sBuffer.append("globalId=" + globalId);
				sBuffer.append("&");
				sBuffer.append("sessionId=" + sessionId);
				sBuffer.append("&");
				sBuffer.append("referrer=" + referrer);
				sBuffer.append("&");
				sBuffer.append("pageTitle=" + pageTitle);
				sBuffer.append("&");
				if (tracker.activity.app.isFullSingle()) {
					sBuffer.append("host=" + "full.app.example");
				} else{
					sBuffer.append("host=" + "app.example");
				}
				sBuffer.append("&");
				sBuffer.append("pagePathName=" + pagePathName);
				sBuffer.append("&");
				sBuffer.append("pageQueryString=" + pageQueryString);
				sBuffer.append("&");
				sBuffer.append("pageUrl=" + pageUrl);
				sBuffer.append("&");
				sBuffer.append("topPageUrl=" + topPageUrl);
				sBuffer.append("&");
				sBuffer.append("isErrorPage=0");
				sBuffer.append("&");
				sBuffer.append("curToken="+cmfuToken);
				urlParam = sBuffer.toString();
				// The reply is ignored; the state does not change in this branch.
				tracker.sendRequest(urlParam);

			}
		}
	}
}
