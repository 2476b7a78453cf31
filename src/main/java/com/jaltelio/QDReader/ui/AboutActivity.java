/*
 * Shows the about screen with version text and two account actions: a follow button backed by the
 * Weibo session in weiboInfo, and a shout action backed by the Tencent session in tencentAuth.
 * onCreate shows a toast for each stored expiry that has passed. It also shows each action as done
 * and disabled when its uid is non-empty and its session is unexpired. Follow taps reach
 * authorizeWeibo through AboutClickListener, and its SsoHandler is kept so onActivityResult can
 * forward the result there. The Tencent login result arrives in onActivityResult under request
 * code 2.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader.weibo.SinaAuthListener;
import com.jaltelio.QDReader.weibo.WeiboManager;
import com.jaltelio.QDReader.weibo.WeiboShare;
import com.jaltelio.QDReader_C90.R;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.sso.SsoHandler;

public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		weiboInfo = new SinaAuthListener(this);
		tencentAuth = new WeiboShare(this);
		weiboInfo.setLoginCallback(new AboutWeiboCallback(this));
		// requestFeature has to run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		int screenFlags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		getWindow().setFlags(screenFlags, screenFlags);
		setContentView(R.layout.about);
		weiboAuth = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://c.reader.example");
		this.versionText = (TextView) this.findViewById(R.id.about_version);
		this.backButton = findViewById(R.id.btnBack);
		this.helpButton = (Button) this.findViewById(R.id.btnHelp);
		this.siteText = (TextView) findViewById(R.id.about_wangzhi);
		this.followButton = (TextView) findViewById(R.id.add_action);

		try {
			Class.forName("com.weibo.sdk.android.sso.SsoHandler");
		} catch (Exception e) {
			// a missing SDK class is ignored
		}

		this.shoutText = (TextView) findViewById(R.id.add_action_t);
		WeiboManager.getInstance().init();
		siteText.setText(Html.fromHtml(getResources().getString(R.string.wangzhi)));

		// Only a positive expiresTime earlier than now shows the warning; a value of 0 or less
		// skips it.
		if (weiboInfo.expiresTime > 0 && weiboInfo.expiresTime < System.currentTimeMillis()) {
			Toast.makeText(this, getStringRes(R.string.shouquan_guoqi_chongxin), Toast.LENGTH_LONG).show();
		}
		if (tencentAuth.expiresTime > 0 && tencentAuth.expiresTime < System.currentTimeMillis()) {
			Toast.makeText(this, getStringRes(R.string.tenxun_guoqi_chongxin), Toast.LENGTH_LONG).show();
		}

		// The followed state needs a non-null, non-empty uid and an expiresTime still in the
		// future; otherwise the button stays enabled with its default text.
		if (weiboInfo.uid != null && !"".equals(weiboInfo.uid) && weiboInfo.expiresTime > System.currentTimeMillis()) {
			showFollowed();
		} else {
			followButton.setText(getStringRes(R.string.jiaguanzhu));
		}
		if (tencentAuth.uid != null && !"".equals(tencentAuth.uid) && tencentAuth.expiresTime > System.currentTimeMillis()) {
			showShouted();
		} else {
			shoutText.setText(getStringRes(R.string.lijishouting));
		}

		followButton.setOnClickListener(new AboutClickListener(this));
		shoutText.setOnClickListener(new OAuthClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		helpButton.setOnClickListener(new HelpClickListener(this));

		this.versionText.setText(getResources().getString(R.string.banben) + app.versionName + String.format(getResources().getString(R.string.svnbanben), "7415"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// sinaSsoHandler stays null until authorizeWeibo runs, so no SSO forwarding happens before
		// a Weibo login attempt.
		if (sinaSsoHandler != null) {
			sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		switch (requestCode) {
		case 2:
			// Request code 2 with result code 2 expects data carrying a serializable OAuthV2 under
			// the key "oauth".
			if (resultCode == 2) {

				tencentAuth.tencentApi = (OAuthV2) data.getExtras().getSerializable("oauth");
				int status = tencentAuth.tencentApi.getStatus();
				// Status 0 counts as success: the shout action is marked done, the tokens are
				// saved and a ShareLogin event is logged with the uid.
				if (status == 0) {

					Toast.makeText(getApplicationContext(), getStringRes(R.string.dengluchenggong), Toast.LENGTH_SHORT).show();

					showShouted();
					tencentAuth.saveTokens();
					logEvent("ShareLogin", "", "", tencentAuth.uid, "", app.imei);
				}
				// These two calls run whatever the status value was.
				tencentAuth.postStatus();
				tencentAuth.shareImage();
			}
			break;
		}

	}

	public final void authorizeWeibo() {
		// A new handler is built on each call and kept so onActivityResult can pass it the
		// outcome, which weiboInfo then receives.
		sinaSsoHandler = new SsoHandler(this, weiboAuth);
		sinaSsoHandler.authorize(weiboInfo);
	}

	public final void showFollowed() {
		followButton.setText(getStringRes(R.string.yi_guanzhu));
		followButton.setEnabled(false);
	}

	private void showShouted() {
		shoutText.setText(getStringRes(R.string.yi_shouting));
		shoutText.setEnabled(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {

		// Back opens MoreActivity explicitly and finishes this screen; returning true stops the
		// default back handling from also running.
		case KeyEvent.KEYCODE_BACK: {
			Intent intent = new Intent();
			intent.setClass(this, MoreActivity.class);
			this.startActivity(intent);
			finish();
			handled = true;
			break;
		}
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Static accessor that lets listeners in this package read the hint through the private
	 * getStringRes.
	 */
	static String getLoginHint(AboutActivity aboutActivity) {
		String hint = aboutActivity.getStringRes(R.string.shangwei_denglu_qidian_zhanghu);
		return hint;
	}

	private String getStringRes(int id) {
		return getResources().getString(id);
	}

	SinaAuthListener weiboInfo;
	private SsoHandler sinaSsoHandler;
	private Weibo weiboAuth;
	WeiboShare tencentAuth;

	Button helpButton;
	View backButton;
	TextView siteText;
	TextView shoutText;
	TextView followButton;
	TextView versionText;

}
