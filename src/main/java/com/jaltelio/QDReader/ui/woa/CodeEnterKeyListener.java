/*
 * Key listener for a code field in the login popup: Enter with non-blank text clears the field and
 * focuses view 111 in the table, and any other key is left to the field.
 */
package com.jaltelio.QDReader.ui.woa;

import com.quararex.login.StringUtil;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

/**
 * On Enter, clears the field and moves focus to the view with id 111 in the layout.
 */
final class CodeEnterKeyListener implements View.OnKeyListener {
	final LoginPopupwindowActivity activity;
	private final EditText editText;
	private final TableLayout layout;
	
	CodeEnterKeyListener(LoginPopupwindowActivity activity, EditText editText, TableLayout layout){
		this.activity = activity;
		this.editText = editText;
		this.layout = layout;
	}
	
	@Override
	public final boolean onKey(View v,int keyCode ,KeyEvent event){
		boolean returnVal = false;
		// The event's action is not checked, so one Enter press arrives twice, as down and up; the
		// first clears the field, and the second then sees an empty field and is only consumed.
		if (keyCode == KeyEvent.KEYCODE_ENTER){
			// the enter key is always consumed, even when the field is empty
			if(StringUtil.isEmpty(this.editText.getText().toString().trim())) {
				return true;
			}
			this.editText.setText("");
			this.layout.findViewById(111).requestFocus();
			return true;
		}
		return returnVal;
	}
}
