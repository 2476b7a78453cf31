/*
 * Switches the nickname field's hint color as the field gains or loses focus.
 */
package com.jaltelio.QDReader.ui.woa;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class HintFocusListener
	implements android.view.View.OnFocusChangeListener
{

	HintFocusListener(LoginPopupwindowActivity loginpopupwindowactivity)
	{
		activity = loginpopupwindowactivity;
	}

	public final void onFocusChange(View view, boolean flag)
	{
		// On focus, the focus color is applied only when a hint exists; an empty hint leaves the
		// color unchanged. Losing focus always restores main_text.
		if (flag)
		{
			if (activity.nicknameEdit.getHint().toString().length() > 0)
			{
				activity.nicknameEdit.setHintTextColor(activity.getResources().getColor(R.color.login_edittext_focus_hint_color));
				return;
			}
		} else
		{
			activity.nicknameEdit.setHintTextColor(activity.getResources().getColor(R.color.main_text));
		}
	}

	final LoginPopupwindowActivity activity;
}
