/*
 * Single click handler for the login popup, dispatching on the clicked view's id. It switches the
 * activity between login and register modes and requires the agreement checkbox before logging in
 * or registering. It validates the account and password fields, then starts either a password
 * login on the activity or a username registration task. Other ids open pages in a browser: the
 * forgotten-password and agreement pages, or third-party login pages after a login type is
 * recorded on the app object. The mode and password-visibility flags it reads and writes live on
 * the activity.
 */
package com.jaltelio.QDReader.ui.woa;

import com.quararex.login.StringUtil;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;
import com.quararex.login.LoginState;
import com.quararex.login.UserNameRegisterTask;
import com.quararex.login.core.ErrorMessages;
import com.quararex.login.sdk.callback.RegisterListener;

final class LoginPopupClickListener implements View.OnClickListener {
	final LoginPopupwindowActivity activity;
	LoginPopupClickListener(LoginPopupwindowActivity activity){
		this.activity = activity;
	}
    @Override
    public final void onClick(View v) {
        // Back leaves register mode for login mode and refreshes the UI, and it closes the
        // activity only when register mode is off.
        if (v.getId() == R.id.loginBack) {
            if (this.activity.isRegisterMode) {
            	this.activity.isRegisterMode = false;
            	this.activity.isLoginMode = true;
            	LoginPopupwindowActivity.updateModeUi(this.activity);
            } else {
                this.activity.finish();
            }
        } else if (v.getId() == R.id.login_register_welcome_layout) {
        	// With the agreement unchecked, a toast is shown and the switch to register does not
        	// happen.
        	if(!this.activity.agreeCheckbox.isChecked()) {
        		Toast.makeText(this.activity, LoginPopupwindowActivity.getStringRes(this.activity, R.string.yuedu_yinsi_fuwutiaokuan), Toast.LENGTH_SHORT).show();
        	} else {
        		LoginPopupwindowActivity.switchToRegister(this.activity);
        	}
        } else if (v.getId() == R.id.forget_pwd_txt) {
            String forgetUrl = ApiUrls.F_FORGET;
            LoginPopupwindowActivity.openBrowser(this.activity, forgetUrl);
        } else if (v.getId() == R.id.login_register_btn) {
        	if(!this.activity.agreeCheckbox.isChecked()) {
        		Toast.makeText(this.activity, LoginPopupwindowActivity.getStringRes(this.activity, R.string.yuedu_yinsi_fuwutiaokuan), Toast.LENGTH_SHORT).show();
        	} else {
	        	// Login mode is tested first, so if both mode flags were true, the click would be
	        	// handled as a login.
	        	if(this.activity.isLoginMode) {
	                String nickName = this.activity.nicknameEdit.getText().toString().trim() ;
	                String password =  this.activity.passwordEdit.getText().toString().trim() ;
	                
	                // Both fields are trimmed before this check, so whitespace-only input is
	                // rejected with a toast.
	                if(StringUtil.isEmpty(nickName) || StringUtil.isEmpty(password)){
	                    Toast.makeText(this.activity, LoginPopupwindowActivity.getStringRes(this.activity, R.string.shuru_tongxingzheng),
	                    		Toast.LENGTH_LONG).show();
	                    return ;
	                }
	                LoginPopupwindowActivity.startPasswordLogin(this.activity, nickName, password);
	        	}else if(this.activity.isRegisterMode) {
	        		// Spaces are checked on the untrimmed text, so even a trailing space blocks
	        		// registration, e.g. "bob " is refused here although trimming would give
	        		// "bob".
	        		if(this.activity.nicknameEdit.getText().toString().contains(" ") 
	        				|| this.activity.passwordEdit.getText().toString().contains(" ")) {
		                 Toast.makeText(this.activity, LoginPopupwindowActivity.getStringRes(this.activity, R.string.zhanghao_buneng_kongge),
		                 		Toast.LENGTH_SHORT).show();
		                 return ;
		            }
	                String nickName = this.activity.nicknameEdit.getText().toString().trim() ;
	                String password =  this.activity.passwordEdit.getText().toString().trim() ;
	                
	                if(StringUtil.isEmpty(nickName) || StringUtil.isEmpty(password)){
	                    Toast.makeText(this.activity, LoginPopupwindowActivity.getStringRes(this.activity, R.string.shuru_tongxingzheng),
	                    		Toast.LENGTH_LONG).show();
	                    return ;
	                }
	                // The loading message is changed before the callback check, so it happens
	                // whichever branch follows.
	                if(LoginPopupwindowActivity.getLoadingDialog(this.activity) != null){
	                	LoginPopupwindowActivity.getLoadingDialog(this.activity).setMessage(LoginPopupwindowActivity.getStringRes(this.activity, R.string.zhucezhong_shaohou));
	                }
	                RegisterListener stateListener = this.activity.smsLoginCallback;
	                LoginPopupwindowActivity context = this.activity;
	                // With no registration callback on the activity, nothing further happens after
	                // the message change.
	                if (stateListener != null) {
	                	if (context != null && !StringUtil.isEmpty(nickName) && !StringUtil.isEmpty(password)) {
	                		// When offline, the callback is told at once with an error code and
	                		// its message; otherwise the countdown starts before the registration
	                		// task runs.
	                		if (!LoginState.isNetworkAvailable()) {
	                			stateListener.onRegisterResult(-10801099, ErrorMessages.getMessage(-10801099));
	                		} else {
	                			LoginState.startCountdown();
	                			new UserNameRegisterTask(stateListener, nickName, password, context).execute(new String[0]);
	                		}
	                	} else {
	                		stateListener.onRegisterResult(-10801023, ErrorMessages.getMessage(-10801023));
	                	}
	                }
	        	}
        	}
        }else if(v.getId() == R.id.register_txt) {
        	LoginPopupwindowActivity.switchToRegister(this.activity);	
        }else if(v.getId() == R.id.show_password){
        	// 144: visible password input, 129: hidden password input
        	if(!this.activity.isPasswordVisible){
            	// Visibility is tracked in the activity flag rather than read back from the input
            	// type, and the eye icon is swapped to match each state.
            	this.activity.passwordEdit.setInputType(144);
            	
            	this.activity.isPasswordVisible = true;
            	
            	this.activity.showPasswordText.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.v5_login_show_pwd_icon_2));
        	}else if(this.activity.isPasswordVisible){
        		this.activity.passwordEdit.setInputType(129);
            	
            	this.activity.isPasswordVisible = false;
            	
            	this.activity.showPasswordText.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.v5_login_show_pwd_icon));
        	}
        }else if(v.getId() == R.id.agree_txt_layout) {
        	LoginPopupwindowActivity.openBrowser(this.activity, ApiUrls.AP_AGREE);
        }else if(v.getId() == R.id.sina_login_layout) {
        	// Each third-party button builds the same query on its own base URL: the app id, the
        	// source id as areaid, a fixed return page as serviceurl, and the height in dp as
        	// frametype.
        	String scdnUrl = ApiUrls.AQ_SCDN_SINA + "?appid=" + LoginPopupwindowActivity.getAppId(this.activity) +
        			"&areaid=" + LoginPopupwindowActivity.getSourceId(this.activity) + "&serviceurl=http://m.reader.example/SelfLoginSucess.htm&frametype=" + LoginPopupwindowActivity.getHeightDp(this.activity);
        	// The login type is stored on the app before the browser opens, and each provider
        	// branch writes its own number.
        	this.activity.app.loginType = 12;
        	LoginPopupwindowActivity.openBrowser(this.activity, scdnUrl);
        }else if(v.getId() == R.id.qq_login_layout) {
        	String scdnUrl = ApiUrls.AR_SCDN_QQ + "?appid=" + LoginPopupwindowActivity.getAppId(this.activity) +
        			"&areaid=" + LoginPopupwindowActivity.getSourceId(this.activity) + "&serviceurl=http://m.reader.example/SelfLoginSucess.htm&frametype=" + LoginPopupwindowActivity.getHeightDp(this.activity);
        	this.activity.app.loginType = 13;
        	LoginPopupwindowActivity.openBrowser(this.activity, scdnUrl);
        }else if(v.getId() == R.id.alipay_login_layout) {
        	String scdnUrl = ApiUrls.AS_SCDN_ALIPAY + "?appid=" + LoginPopupwindowActivity.getAppId(this.activity) +
        			"&areaid=" + LoginPopupwindowActivity.getSourceId(this.activity) + "&serviceurl=http://m.reader.example/SelfLoginSucess.htm&frametype=" + LoginPopupwindowActivity.getHeightDp(this.activity);
        	this.activity.app.loginType = 11;
        	LoginPopupwindowActivity.openBrowser(this.activity, scdnUrl);
        }else if(v.getId() == R.id.baidu_login_layout) {
        	String scdnUrl = ApiUrls.AT_SCDN_BAIDU + "?appid=" + LoginPopupwindowActivity.getAppId(this.activity) +
        			"&areaid=" + LoginPopupwindowActivity.getSourceId(this.activity) + "&serviceurl=http://m.reader.example/SelfLoginSucess.htm&frametype=" + LoginPopupwindowActivity.getHeightDp(this.activity);
        	this.activity.app.loginType = 17;
        	LoginPopupwindowActivity.openBrowser(this.activity, scdnUrl);
        }
    }
}
