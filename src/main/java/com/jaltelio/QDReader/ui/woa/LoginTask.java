/*
 * Runs one login attempt off the UI thread. It sends userName and nicknameEdit's text to BookApi,
 * reports the outcome to AutoTestSender when the network is up, and logs timing and login type. It
 * then saves the returned token and user info through the popup activity. Each run posts exactly
 * one what=1 message to loginActivity.handler, with arg1 0 for success and -1 for failure. The
 * early return after a parse failure keeps it to a single message.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Message;

import com.jaltelio.QDReader.analytics.BookApi;
import com.jaltelio.QDReader.analytics.UedasReporter;
import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.AccountDao;
import com.quararex.login.AutoTestSender;
import com.quararex.login.NetworkUtil;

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
		long loginTime = System.currentTimeMillis() - loginActivity.lastLoginTime;
		String userInfo = "";
		boolean success = true;
		// 用户登录
		BookApi analyticsClient = new BookApi(loginActivity.app, 0);

		JSONObject userInfoJson = analyticsClient.login(userName, loginActivity.nicknameEdit
				.getText().toString());

		// 只记录字段名，不记录令牌
		Logger.log("登录以后用户的信息:" + (userInfoJson != null ? userInfoJson.names() : null));

		if (userInfoJson != null && userInfoJson.length() > 0) {
			// A missing or unparsable field leaves the defaults: a null token and code -1.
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
			if (HttpUtil.isNetworkAvailable(loginActivity)) {
				// The loginOk flag sent is true only when a non-empty token came back, whatever
				// the result code.
				if (woaToken != null && woaToken.length() > 0) {
					AutoTestSender.send(AutoTestSender.pwdLoginAction, AutoTestSender.loginFeedBackAction, false, new String[] {AutoTestSender.resultCodeKey, AutoTestSender.loginOkKey, AutoTestSender.tokenKey}, new Object[] {woaResultCode, true, woaToken});
				} else {
					AutoTestSender.send(AutoTestSender.pwdLoginAction, AutoTestSender.loginFeedBackAction, false, new String[] {AutoTestSender.resultCodeKey, AutoTestSender.loginOkKey, AutoTestSender.tokenKey}, new Object[] {woaResultCode, false, woaToken});
				}
			}

			// This one result code wipes the stored account and resets the network session before
			// the rest of the handling.
			if (woaResultCode == -10256701) {
				AccountDao.clear(loginActivity);
				NetworkUtil.resetSession();
			}

			// 联网报告设备信息
			UedasReporter.uploadRecords();
			// 获取返回结果中的Cmfu信息
			String cmfuToken = null;
			try {
				userInfo = userInfoJson.getString("UserInfo");
				// Both keys are required, and a missing one throws here and ends the attempt as a
				// failure.
				cmfuToken = userInfoJson.getString("cmfuToken");
			} catch (Exception e) {
				e.printStackTrace();
				Message message1 = new Message();
				message1.what = 1;
				message1.arg1 = -1;
				// A failure is posted before returning, so the UI is not left waiting and
				// saveLoginResult is skipped.
				loginActivity.handler.sendMessage(message1);
				return;
			}
			// 登录耗时（毫秒）
			long logfinished = System.currentTimeMillis() - loginActivity.lastLoginTime;
			// loginInProgress picks the label: true means pwdlogin and false means fastlogin, and
			// the same choice is saved as SettingLoginType.
			if (loginActivity.loginInProgress) {
				loginActivity.logCmfuEvent("login", "pwdlogin", "", String.valueOf(loginTime),
						String.valueOf(logfinished), loginActivity.app.imei);
			} else {
				loginActivity.logCmfuEvent("login", "fastlogin", "", String.valueOf(loginTime),
						String.valueOf(logfinished), loginActivity.app.imei);
			}

			if (loginActivity.loginInProgress) {
				SettingsStore.putString("SettingLoginType", "pwdlogin");
			} else {
				SettingsStore.putString("SettingLoginType", "fastlogin");
			}

			try {
				boolean showFlag = false;
				// optInt returns 0 when IsGetQDB is absent, so only an explicit 1 shows the reward
				// notification.
				if (userInfoJson != null && userInfoJson.optInt("IsGetQDB", 0) == 1) {
					showFlag = true;
				}
				if (showFlag) {
					Intent intent = new Intent();
					intent.setClass(loginActivity, SubjectActivity.class);
					intent.putExtra("Url", "http://3g.if.reader.example/Subject/GetQDB.txt");
					intent.putExtra("PageParams", "PageIndex");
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
			LoginPopupwindowActivity.saveLoginResult(loginActivity, cmfuToken, userInfo);
		} else {
			// An empty or null response still reports a failed feedback with code -1 and no token
			// when online.
			if (HttpUtil.isNetworkAvailable(loginActivity)) {
				AutoTestSender.send(AutoTestSender.pwdLoginAction, AutoTestSender.loginFeedBackAction, false, new String[] {AutoTestSender.resultCodeKey, AutoTestSender.loginOkKey}, new Object[] {-1, false});
			}
			success = false;
		}

		if (userInfoJson == null || userInfoJson.length() <= 0) {
			success = false;
		}

		// 发送登录结果
		Message message = new Message();
		message.what = 1;
		// success stays true only on the path that reached saveLoginResult.
		message.arg1 = success ? 0 : -1;
		loginActivity.handler.sendMessage(message);
	}
}
