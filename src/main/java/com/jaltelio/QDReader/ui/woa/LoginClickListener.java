/*
 * Handles the confirm button of an input dialog. It gathers text from EditTexts in a TableLayout
 * and either re-prompts through an alert or starts a login. The login uses the activity's guid and
 * authCallback, with the gathered text as the password. Nothing happens once the activity is
 * finishing.
 */
package com.jaltelio.QDReader.ui.woa;

import com.quararex.login.StringUtil;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.QDReader.util.HttpUtil;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.AutoTestSender;
import com.quararex.login.AuthCallbackWrapper;
import com.quararex.login.LoginState;
import com.quararex.login.PtLoginService;
import com.quararex.login.PtLoginTask;
import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.AuthCallback;

final class LoginClickListener
	implements android.content.DialogInterface.OnClickListener
{

	LoginClickListener(LoginPopupwindowActivity loginpopupwindowactivity, String s, TableLayout tablelayout, String s1)
	{
		activity = loginpopupwindowactivity;
		userName = s;
		layout = tablelayout;
		fieldTag = s1;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		StringBuffer stringbuffer = new StringBuffer();
		int j;
		// j records whether input is complete: 1 means usable, 0 means re-prompt. If fieldTag is
		// empty the loop never runs and j stays 0.
		if (!StringUtil.isEmpty(userName))
		{
			// one input field per character of fieldTag, view ids counting up from 10
			j = 0;
			for (int l = 0; l < fieldTag.length(); l++)
			{
				// For fieldTag "ABC", fields 10, 11 and 12 are read and their trimmed text is
				// concatenated in that order. The first empty field aborts with j = 0, even if
				// earlier fields were filled.
				String s = ((EditText)layout.findViewById(l + 10)).getText().toString().trim();
				if (StringUtil.isEmptyText(s))
				{
					j = 0;
					break;
				}
				stringbuffer.append(s);
				j = 1;
			}
		} else
		{
			// Without a user name, only the single field with id 10 is read.
			String s1 = ((EditText)layout.findViewById(10)).getText().toString().trim();
			if (StringUtil.isEmptyText(s1))
			{
				j = 0;
			} else
			{
				j = 1;
				stringbuffer.append(s1);
			}
		}
		if (!activity.isFinishing())
		{
			if (j == 0)
			{
				CustomAlertDialog customalertdialog = new CustomAlertDialog(activity);
				customalertdialog.setDesc(LoginPopupwindowActivity.getStringRes(activity, R.string.shuru_tishiweizhi_shuzi));
				// The re-prompt alert carries this listener's userName and fieldTag, so the
				// confirm action can reopen the same kind of input.
				customalertdialog.setPositiveButton(LoginPopupwindowActivity.getStringRes(activity, R.string.queding), new RegisterConfirmListener(this, userName, fieldTag));
				customalertdialog.show();
			} else
			{
				if (LoginPopupwindowActivity.getLoadingDialog(activity) != null)
					LoginPopupwindowActivity.getLoadingDialog(activity).setMessage("");
				// Without a network connection, a complete input is silently dropped after the
				// loading message is cleared.
				if (HttpUtil.isNetworkAvailable(activity))
				{
					AuthCallback loginparams = activity.authCallback;
					String s2 = activity.guid;
					String s3 = stringbuffer.toString();
					LoginPopupwindowActivity loginpopupwindowactivity = activity;
					// Records the login action with the same values it is about to use. The
					// parameter names and values are matched by position.
					AutoTestSender.send(AutoTestSender.eKeyLoginAction, AutoTestSender.initAction, false, new String[] {
							"callBack", "ctx", "guid", "password", "autologin", "needUI"
						}, new Object[] {
							loginparams, loginpopupwindowactivity, s2, s3, Boolean.valueOf(true), Boolean.valueOf(false)
						});
					// A null authCallback means no login is attempted and no result is reported.
					if (loginparams != null)
					{
						AuthCallback wrapper = new AuthCallbackWrapper(loginparams);
						// When offline, the wrapped callback gets an immediate failure result
						// instead of a network task. Otherwise PtLoginTask runs PtLoginService
						// with the guid and the concatenated input.
						if (!LoginState.isOnline())
							wrapper.onLoginComplete(-10801099, ErrorMessages.getMessage(-10801099), null);
						else
							(new PtLoginTask(loginpopupwindowactivity, wrapper, false, true, new PtLoginService(s2, s3, loginpopupwindowactivity, "", (byte) 0))).execute(new String[0]);
					}
				}
			}
		}
	}

	final LoginPopupwindowActivity activity;
	private final String fieldTag;
	private final TableLayout layout;
	private final String userName;
}
