/*
 * Base layout for Weibo login and sharing; subclasses supply the onAuthError, onLoginSuccess and
 * onAuthComplete reactions. The constructor wires a SinaAuthListener whose success reaches
 * onLoginSuccess through WeiboLoginCallback. startWeiboLogin runs SSO authorization with that
 * listener. openAuthorizePage instead launches a web authorization activity under request code 2,
 * and handleAuthResult processes results for that request code.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.weibo.OAuthV2AuthorizeWebView;
import com.jaltelio.QDReader_C90.R;

public abstract class WeiboLoginView extends RelativeLayout{
	BaseActivity activity;
	RelativeLayout.LayoutParams layoutParams;
	ShareDataProvider provider;
	LayoutInflater inflater;
	com.jaltelio.QDReader.weibo.SinaAuthListener weiboHelper;
	com.jaltelio.QDReader.weibo.WeiboShare session;
	public com.weibo.sdk.android.Weibo weiboAuth;
	public com.weibo.sdk.android.sso.SsoHandler ssoHandler;
	
	public WeiboLoginView (Context context, ShareDataProvider dataProvider)
	{		
		super(context);
		// The context is cast to BaseActivity, so constructing this view from any other kind of
		// context throws ClassCastException.
		this.activity = (BaseActivity)context;
		this.weiboHelper = new com.jaltelio.QDReader.weibo.SinaAuthListener(activity);
		this.weiboHelper.setLoginCallback(new WeiboLoginCallback(this));
		this.session = new com.jaltelio.QDReader.weibo.WeiboShare(activity);
		this.provider = dataProvider;
		this.inflater = LayoutInflater.from(activity);
		this.layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundColor(0xfff5f5f5);
		this.weiboAuth = com.weibo.sdk.android.Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://redirect.example");
	}
	public final void startWeiboLogin() {
		this.ssoHandler = new com.weibo.sdk.android.sso.SsoHandler(this.activity, this.weiboAuth);
		this.ssoHandler.authorize(this.weiboHelper);
	}
	public final void openAuthorizePage() {
		Intent intent = new Intent(this.activity, OAuthV2AuthorizeWebView.class);
		// The session's current tencentApi is handed to the web page as the "oauth" extra, and
		// handleAuthResult reads the same key back.
		intent.putExtra("oauth", this.session.tencentApi);
		this.activity.startActivityForResult(intent, 2);
	}
	public abstract void onAuthError(int msg);
	public abstract void onLoginSuccess();
	public abstract void onAuthComplete(boolean flag);
	
	public final void handleAuthResult(int requestCode, int resultCode, Intent data) {
		// Any request code other than 2 ends at once with onAuthComplete(false).
		if(requestCode != 2) {
			this.onAuthComplete(false);
			return;
		}
		// For result code 2 the returned OAuthV2 replaces the session's. Tokens are saved and the
		// login is logged only when its status is 0, but posting and image sharing run either way.
		if(resultCode == 2) {
			this.session.tencentApi = (com.tencent.weibo.oauthv2.OAuthV2)data.getExtras().getSerializable("oauth");
			if(this.session.tencentApi.getStatus() == 0) {
				Toast.makeText(this.activity.getApplicationContext()
						, activity.getString(R.string.dengluchenggong), 0).show();
				this.session.saveTokens();
				activity.logEvent("ShareLogin", "", "", this.session.uid, "", activity.app.imei);
			}
			this.session.postStatus();
			this.session.shareImage();
		}
		// Every request-code-2 result, whatever its result code, finishes with
		// onAuthComplete(true).
		this.onAuthComplete(true);
	}
}
