/*
 * Shows a full-screen loading screen when a game opens the app, and remembers which game asked by
 * saving the caller's package name as the last played game. Login starts from onCreate through the
 * base activity, with this activity's callback and listener objects attached. GameLoginTask and
 * GameLoginHandler keep a reference to this activity and report back to it. A result message with
 * what=1 either finishes the screen or hides the spinner so the user can log in by hand.
 */
package com.jaltelio.QDReader.ui.woa;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

public class GameLoginActivity extends BaseActivity {
	private LinearLayout loadingIndicator;

	private String gamePackageName;

	Handler messageHandler = new GameLoginHandler(this);

	Runnable loginTask = new GameLoginTask(this);

	/**
	 * Static accessor so GameLoginHandler can hide the private spinner when login fails.
	 */
	static LinearLayout getLoadingIndicator(GameLoginActivity activity) {
		return activity.loadingIndicator;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Window features must be requested before setContentView, or Android throws, so this
		// order must stay.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.loadingcontrol);

		loadingIndicator = (LinearLayout) findViewById(R.id.fullscreen_loading_indicator);
		loadingIndicator.setVisibility(View.VISIBLE);
		// The packageName extra is optional, and a missing or empty value skips saving
		// lastPlayGame.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("packageName") != null) {
			gamePackageName = getIntent().getExtras()
					.getString("packageName");
		}
		if (gamePackageName != null && !gamePackageName.equals("")) {
			SettingsStore.putString("lastPlayGame", gamePackageName);
		}
		pendingAction = new LoginCompleteCallback(this);
		startLogin(new GameLoginResultListener(this));
		logCmfuEvent("OpenAppByGame", "", "", "OpenAppByGame", "",
				app.imei);
	}

}
