/*
 * Shows a back button and a WebView that loads ApiUrls.COMPLETED_HELP_URL;
 * WanBenDescriptionCloseListener handles the back button.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader_C90.R;

public class WanBenDescriptionActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.wanben_description_layout);
		
		WebView wvWanben = (WebView) findViewById(R.id.wanben_webview);
		wvWanben.loadUrl(ApiUrls.COMPLETED_HELP_URL);
		
		findViewById(R.id.back).setOnClickListener(new WanBenDescriptionCloseListener(this));
	}
}
