/*
 * Switches nicknameEdit's hint color on focus: the focus color when it gains focus and has a hint,
 * and the normal main text color when it loses focus.
 */
package com.jaltelio.QDReader.ui.woa;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class HintColorFocusListener implements View.OnFocusChangeListener {

	final LoginPopupwindowActivity loginActivity;

	HintColorFocusListener(LoginPopupwindowActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	public final void onFocusChange(View v, boolean Focus) {
		if (Focus) {
			String hint = loginActivity.nicknameEdit.getHint().toString();
			// An empty hint keeps its current color, since nothing visible would change.
			if (hint.length() > 0) {
				loginActivity.nicknameEdit.setHintTextColor(loginActivity.getResources().getColor(
						R.color.login_edittext_focus_hint_color));
			}
		} else {
			loginActivity.nicknameEdit.setHintTextColor(loginActivity.getResources().getColor(
					R.color.main_text));
		}
	}
}
