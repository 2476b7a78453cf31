/*
 * Routes the login service's result code to the activity's next step: an SMS code prompt, the
 * login thread, a mode refresh, or an error toast.
 */
package com.jaltelio.QDReader.ui.woa;

import com.quararex.login.core.common.LoginResultCallback;

final class LoginResultListener
	implements LoginResultCallback
{

	LoginResultListener(LoginPopupwindowActivity loginpopupwindowactivity)
	{
		activity = loginpopupwindowactivity;
	}

	/**
	 * Every branch except code 0 closes the loading indicator. Code 0 keeps it open while
	 * startLoginThread runs with s2.
	 */
	public final void onResult(int i, String s, String s1, String s2)
	{
		if(i==-10801102)
		{
			LoginPopupwindowActivity.cancelLoading(activity);
			activity.showSmsCodeDialog(s1);
		}
		else if(i==0)
		{
			LoginPopupwindowActivity.startLoginThread(activity, s2);
		}
		else if(i==-10801101)
		{
			LoginPopupwindowActivity.cancelLoading(activity);
			LoginPopupwindowActivity.updateModeUi(activity);
		}
		else
		{	
		LoginPopupwindowActivity.cancelLoading(activity);
		// Unrecognised codes append a fixed label and the numeric code to message s. For example,
		// code 7 produces s followed by that label and 7.
		s = (new StringBuilder(String.valueOf(s))).append(" \u9519\u8BEF\u7801:").append(i).toString();
		activity.showToast(s);
		}
	}

	final LoginPopupwindowActivity activity;
}
