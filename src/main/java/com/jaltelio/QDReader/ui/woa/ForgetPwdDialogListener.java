/*
 * Handles the confirm button of a dialog whose layout holds a mobile-number field. It reads the
 * number and shows an alert when it is blank. Otherwise it reports the attempt to AutoTestSender
 * and, if the activity has a login callback, starts a mobile login task through a forwarding
 * wrapper around that callback. When the network is down, the error goes straight to the wrapper
 * instead. Once input is non-empty, the activity's loading dialog, if any, is switched to the
 * logging-in text.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.AccountDao;
import com.quararex.login.AutoTestSender;
import com.quararex.login.StringUtil;
import com.quararex.login.ForwardingCallback;
import com.quararex.login.LoginState;
import com.quararex.login.MobileLoginTask;
import com.quararex.login.core.ErrorMessages;
import com.quararex.login.core.common.LoginResultCallback;

final class ForgetPwdDialogListener implements DialogInterface.OnClickListener {
	final LoginPopupwindowActivity activity;
	private final TableLayout layout;
	ForgetPwdDialogListener(LoginPopupwindowActivity activity, TableLayout layout){
		this.activity = activity;
		this.layout = layout;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The field is found by the fixed id 101, so the dialog layout must give its EditText that
		// id, or reading its text here throws.
		EditText mobilenoInput = (EditText) this.layout.findViewById(101);
		String mobileno = mobilenoInput.getText().toString().trim();
		// Input is trimmed first, so a number made only of spaces counts as empty and just shows
		// the hint alert without starting anything.
		if(StringUtil.isEmpty(mobileno)){
			CustomAlertDialog dialog2 = new CustomAlertDialog(this.activity);
			dialog2.setDesc(LoginPopupwindowActivity.getStringRes(this.activity, R.string.forget_pwd_input_phone_edit_hint));
			dialog2.setPositiveButton(LoginPopupwindowActivity.getStringRes(this.activity, R.string.queding), new CancelListener(this));
           	dialog2.show();	
        	return;
        }
        LoginResultCallback callback = this.activity.loginCallback;
        			
		AutoTestSender.send(AutoTestSender.mobileLoginAction, AutoTestSender.initAction, false,
        		new String[]{"callBack","mobileNum","needUI","ctx","attributes"},
        		new Object[]{callback,mobileno,false,activity,null});
		
        
       	// Without an activity callback no task is started, but the loading message below is still
       	// updated.
       	if (callback != null) {
            LoginResultCallback forgetPwdCallback = new ForwardingCallback(callback);
          
            if (!LoginState.isNetworkAvailable()) {
            	forgetPwdCallback.onResult(-10801099,
            			ErrorMessages.getMessage(-10801099), null, null);
            } else {
           	
            	// The countdown is reset to 60 and restarted unless it currently reads 15, in
            	// which case it is left untouched.
            	if (LoginState.countdown != 15) {
        	  		LoginState.countdown = 60;
        	 		LoginState.startCountdown();
        	    }
            	// SMS setup runs before the task is built, and the task is executed with no
            	// arguments.
            	AccountDao.initSms(activity);
            	new MobileLoginTask(forgetPwdCallback, this.activity, mobileno).execute(new String[0]);
            }
        }
            
        if(LoginPopupwindowActivity.getLoadingDialog(this.activity) != null){
        	LoginPopupwindowActivity.getLoadingDialog(this.activity).setMessage(LoginPopupwindowActivity.getStringRes(this.activity, R.string.dengluzhong_shaohou));
        }
	}
}
