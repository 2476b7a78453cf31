/*
 * Handles the confirm button of a verification-code dialog. A blank code brings up an alert whose
 * button handler receives this listener and the same uuid. Otherwise the attempt is reported to
 * AutoTestSender, and, if the activity has a login callback, a quick login task runs with the code
 * and uuid behind a forwarding wrapper. When the network is down, the wrapper gets the error
 * directly. The loading dialog, if present, then shows the logging-in text.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.AutoTestSender;
import com.quararex.login.StringUtil;
import com.quararex.login.ForwardingCallback;
import com.quararex.login.LoginState;
import com.quararex.login.QuickLoginTask;
import com.quararex.login.core.ErrorMessages;
import com.quararex.login.core.common.LoginResultCallback;

final class ValidateCodeDialogListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;
	private final EditText input;
	private final String uuid;
	ValidateCodeDialogListener(LoginPopupwindowActivity activity, EditText input, String uuid){
		this.activity = activity;
		this.input = input;
		this.uuid = uuid;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String validateCode = this.input.getText().toString().trim();
		
		// A code of only spaces trims to empty, so it takes this alert path too.
		if(StringUtil.isEmpty(validateCode)) {
			CustomAlertDialog dialog2 = new CustomAlertDialog(this.activity);
			dialog2.setDesc(LoginPopupwindowActivity.getStringRes(this.activity, R.string.qing_shuru_yanzhengma));
			// The uuid is handed to the alert's button handler together with this listener.
			dialog2.setPositiveButton(LoginPopupwindowActivity.getStringRes(this.activity, R.string.queding), new ConfirmClickListener(this, this.uuid));
			dialog2.show();
			return;
		}
		LoginResultCallback callback = this.activity.loginCallback;
		AutoTestSender.send(AutoTestSender.validateCodeLoginAction, AutoTestSender.initAction, false,
				new String[]{"callBack","ctx","uuid","validateCode","needUI"},
				new Object[]{callback, this.activity, this.uuid, validateCode, false});
		// With no activity callback no task starts, though the loading message below is still
		// updated.
		if (callback != null) {
			LoginResultCallback validateCallback = new ForwardingCallback(callback);
			if (!LoginState.isNetworkAvailable()) {
				validateCallback.onResult(-10801099, ErrorMessages.getMessage(-10801099), null, null);
			} else {
				// The countdown is set to 60 unless it reads 15; unlike the mobile-number dialog,
				// startCountdown is not called here.
				if (LoginState.countdown != 15) {
					LoginState.countdown = 60;
				}
				new QuickLoginTask(this.activity, validateCode, this.uuid, validateCallback).execute(new String[0]);
			}
		}
		if(LoginPopupwindowActivity.getLoadingDialog(this.activity) != null){
			LoginPopupwindowActivity.getLoadingDialog(this.activity).setMessage(LoginPopupwindowActivity.getStringRes(this.activity, R.string.dengluzhong_shaohou));
       }
	}
}
