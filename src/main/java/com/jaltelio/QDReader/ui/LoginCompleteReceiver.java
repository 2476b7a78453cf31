/*
 * Reacts to the login-complete broadcast, matched case-insensitively, by storing the received
 * token as a cookie for reader.example in the WebView cookie store.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.util.TimeFormatter;

final class LoginCompleteReceiver extends BroadcastReceiver {

	LoginCompleteReceiver(DailyWorksService daemonService) {
		super();
		this.service = daemonService;
	}

	final DailyWorksService service;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE")) {
			String token = intent.getStringExtra("CmfuToken");
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			try {
				int cmfuCount = TimeFormatter.countOccurrences(cookieManager.getCookie("reader.example"), "cmfuToken");
				// Two or more cmfuToken occurrences clear every WebView cookie before the new
				// token is set; an exception while counting is logged and the token is still set.
				if (cmfuCount >= 2) {
					cookieManager.removeAllCookie();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			cookieManager.setCookie("reader.example", token + "; domain=.reader.example");
			CookieSyncManager.getInstance().sync();
		}
	}

}
