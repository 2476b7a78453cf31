/*
 * Shows a BrowserView for the "Url" extra, with its bottom area set by "isShowBottom" (true when
 * absent). It forwards back-key and rotation events to that view. loadUrl fetches a URL through
 * HttpHelper with a BrowserCallback, and other classes reach the LoadingDialog through
 * getBrowserHelper.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDReader.dao.HttpHelper;
import com.jaltelio.QDReader.tool.LoadingDialog;
import com.jaltelio.QDReader.ui.v3.view.BrowserView;

public class BrowserActivity extends BaseActivity {

	BrowserView browserView;
	private LoadingDialog browserHelper;
	private boolean showBottom = true;

	static LoadingDialog getBrowserHelper(BrowserActivity activity) {
		return activity.browserHelper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which comes later in this
		// method.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		Intent intent = getIntent();
		String url = intent.getStringExtra("Url");
		showBottom = intent.getBooleanExtra("isShowBottom", true);
		browserView = new BrowserView(this, url, showBottom);
		setContentView(browserView);

		// Created after the view, so getBrowserHelper returns null until onCreate reaches this
		// line.
		browserHelper = new LoadingDialog(this, (byte) 0);
	}

	public final void loadUrl(final String url) {
		HttpHelper.get(url, new BrowserCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The browser view handles the key first; super runs only when the view returns false.
		return browserView.onKeyDown(keyCode, event) ? true : super.onKeyDown(
				keyCode, event);
	}

	/**
	 * 当SCREEN 旋转变化
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		browserView.resetMenuOffset();

	}

}
