package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Message;

import com.jaltelio.QDReader.analytics.AnalyticsClient;
import com.jaltelio.QDReader.analytics.ConnectivityHelper;
import com.jaltelio.QDReader.analytics.DeviceInfoReporter;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.sdk.LoginCallback;

import org.json.JSONObject;

final class LoginTask implements Runnable {
	private final String userName;

	final LoginPopupwindowActivity loginActivity;

	LoginTask(LoginPopupwindowActivity loginActivity, String username) {
		this.loginActivity = loginActivity;
		userName = username;
	}

	public final void run() {
		// 登录耗时（毫秒）
		long loginTime = System.currentTimeMillis() - loginActivity.startTime;
		String userInfo = "";
		boolean success = true;
		// 用户登录
		AnalyticsClient analyticsClient = new AnalyticsClient(loginActivity.app, 0);

		JSONObject userInfoJson = analyticsClient.login(userName, loginActivity.passwordInput
				.getText().toString());

		// 只记录字段名，不记录令牌
		Logger.log("登录以后用户的信息:" + (userInfoJson != null ? userInfoJson.names() : null));

		if (userInfoJson != null && userInfoJson.length() > 0) {
			String woaToken = null;
			int woaResultCode = -1;
			if (userInfoJson.has("woaToken")) {
				try {
					woaToken = userInfoJson.getString("woaToken");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (userInfoJson.has("woaResultCode")) {
				try {
					woaResultCode = userInfoJson.getInt("woaResultCode");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			// 失败也需要回调
			if (ConnectivityHelper.isOnline(loginActivity)) {
				if (woaToken != null && woaToken.length() > 0) {
					LoginCallback.onLoginResult(loginActivity, true, woaResultCode, woaToken);
				} else {
					LoginCallback.onLoginResult(loginActivity, false, woaResultCode, woaToken);
				}
			}

			if (woaResultCode == -10256701) {
				LoginCallback.onTokenExpired(loginActivity);
				LoginCallback.onSessionReset(loginActivity);
			}

			// 联网报告设备信息
			DeviceInfoReporter reporter = new DeviceInfoReporter(loginActivity.app);
			reporter.report();
			// 获取返回结果中的Cmfu信息
			String cmfuToken = null;
			try {
				userInfo = userInfoJson.getString("UserInfo");
				cmfuToken = userInfoJson.getString("cmfuToken");
			} catch (Exception e) {
				e.printStackTrace();
				Message message1 = new Message();
				message1.what = 1;
				message1.arg1 = -1;
				loginActivity.handler.sendMessage(message1);
				return;
			}
			// 登录耗时（毫秒）
			long logfinished = System.currentTimeMillis() - loginActivity.startTime;
			if (loginActivity.isPwdLogin) {
				loginActivity.logCmfuEvent("login", "pwdlogin", "", String.valueOf(loginTime),
						String.valueOf(logfinished), loginActivity.app.cmfuId);
			} else {
				loginActivity.logCmfuEvent("login", "fastlogin", "", String.valueOf(loginTime),
						String.valueOf(logfinished), loginActivity.app.cmfuId);
			}

			if (loginActivity.isPwdLogin) {
				SettingsStore.saveString("SettingLoginType", "pwdlogin");
			} else {
				SettingsStore.saveString("SettingLoginType", "fastlogin");
			}

			try {
				boolean showFlag = false;
				if (userInfoJson != null && userInfoJson.optInt("IsGetQDB", 0) == 1) {
					showFlag = true;
				}
				if (showFlag) {
					Intent intent = new Intent();
					intent.setClass(loginActivity, SubjectActivity.class);
					intent.putExtra("Url", "http://3g.if.reader.example/Subject/GetQDB.txt");
					intent.putExtra("Subject", "GetQDB");
					intent.putExtra("LastPage", "find");

					loginActivity
							.showNotificationWithIntent(LoginPopupwindowActivity.getStringRes(
									loginActivity, R.string.gongxi_huode_qidianbi),
									LoginPopupwindowActivity.getStringRes(loginActivity,
											R.string.gongxi_huode_qidianbi_lingqu), intent);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 显示欢迎页面
			LoginPopupwindowActivity.showLoginNotice(loginActivity, cmfuToken, userInfo);
		} else {
			if (ConnectivityHelper.isOnline(loginActivity)) {
				LoginCallback.onLoginResult(loginActivity, false, -1, null);
			}
			success = false;
		}

		if (userInfoJson == null || userInfoJson.length() <= 0) {
			success = false;
		}

		// 发送登录结果
		Message message = new Message();
		message.what = 1;
		message.arg1 = success ? 0 : -1;
		loginActivity.handler.sendMessage(message);
	}
}
