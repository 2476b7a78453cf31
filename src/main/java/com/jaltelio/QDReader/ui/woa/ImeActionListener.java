/*
 * Drives keyboard action keys on the login form. NEXT moves focus from passwordEdit to
 * nicknameEdit, and DONE hides the soft keyboard. It returns true only for these two actions, so
 * any other action gets the system's default handling.
 */
package com.jaltelio.QDReader.ui.woa;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class ImeActionListener implements TextView.OnEditorActionListener {
	final LoginPopupwindowActivity loginActivity;

	ImeActionListener(LoginPopupwindowActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		boolean isHandled = false;
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			loginActivity.passwordEdit.clearFocus();
			// The field is made focusable in both modes first, because requestFocus does nothing
			// on a view that cannot take focus.
			loginActivity.nicknameEdit.setFocusable(true);
			loginActivity.nicknameEdit.setFocusableInTouchMode(true);
			loginActivity.nicknameEdit.requestFocus();
			isHandled = true;
		} else if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager inputMethodManager = (InputMethodManager) v.getContext()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// The window token comes from the view that fired the action, so the keyboard attached
			// to this window is closed.
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			isHandled = true;
		}
		return isHandled;
	}
}
