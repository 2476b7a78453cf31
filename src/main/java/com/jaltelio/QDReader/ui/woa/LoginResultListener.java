package com.jaltelio.QDReader.ui.woa;

import com.quararex.login.core.common.AdHandler;

final class LoginResultListener
	implements AdHandler
{

	LoginResultListener(LoginPopupwindowActivity loginpopupwindowactivity)
	{
		activity = loginpopupwindowactivity;
	}

	public final void onResult(int i, String s, String s1, String s2)
	{
		if(i==-10801102)
		{
			LoginPopupwindowActivity.dismissLoading(activity);
			activity.showError(s1);
		}
		else if(i==0)
		{
			LoginPopupwindowActivity.onLoginSuccess(activity, s2);
		}
		else if(i==-10801101)
		{
			LoginPopupwindowActivity.dismissLoading(activity);
			activity.cancelLogin();
		}
		else
		{	
		LoginPopupwindowActivity.dismissLoading(activity);
		s = (new StringBuilder(String.valueOf(s))).append(" \u9519\u8BEF\u7801:").append(i).toString();
		LoginPopupwindowActivity.showToast(activity, s);
		}
	}

	final LoginPopupwindowActivity activity;
}
