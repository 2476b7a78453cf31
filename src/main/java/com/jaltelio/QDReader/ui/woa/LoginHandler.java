/*
 * Main-thread handler for the popup login's result message. It closes the loading indicator, then
 * either completes the login or shows a failure toast.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader_C90.R;

final class LoginHandler extends Handler
{

	LoginHandler(LoginPopupwindowActivity loginpopupwindowactivity)
	{
		activity = loginpopupwindowactivity;
	}

	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		// Only what == 1 is handled. arg1 == 0 means success, and any other value shows the
		// failure toast.
		case 1: 
			LoginPopupwindowActivity.cancelLoading(activity);
			if (message.arg1 == 0)
			{
				String s = SettingsStore.getString("SettingForNewMission", "");
				if (s.contains("login"))
				{
					// replace removes every "login" substring, not just one. For example,
					// "login,read" becomes ",read".
					s = s.replace("login", "");
					SettingsStore.putString("SettingForNewMission", s);
				}
				// -1 is Activity.RESULT_OK, so the caller sees success before the completion
				// broadcast is sent.
				activity.setResult(-1);
				activity.finish();
				Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
				intent.putExtra("Type", "Login");
				activity.sendBroadcast(intent);
			} else
			{
				LoginPopupwindowActivity activity1 = activity;
				String s1 = LoginPopupwindowActivity.getStringRes(activity, R.string.qidian_denglu_shibai);
				activity1.showToast(s1);
			}
			break;

		default:
			break;
		}
	}

	final LoginPopupwindowActivity activity;
}
