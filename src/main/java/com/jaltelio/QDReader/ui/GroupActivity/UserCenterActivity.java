/*
 * Shows the user centre layout, which is created and refreshed in onCreate and kept current
 * through the lifecycle. The receiver for login-success and new-message broadcasts is registered
 * in onResume and unregistered in onPause, so it listens only while the activity is in the
 * foreground. Each resume pushes the current login state into the layout and refreshes it.
 * Activity results with RESULT_OK go to the layout. Back switches a MainGroupActivity parent to
 * tab 0 instead of closing.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltelio.QDReader.message.MessageSyncManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.UserCenterLayout;

public class UserCenterActivity extends BaseActivity {
	UserCenterLayout userCenterView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userCenterView = new UserCenterLayout(this);
		userCenterView.refresh();
		setContentView(userCenterView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_NEW_TASK_LOGIN_SUCCESS");
		intentFilter.addAction(MessageSyncManager.NEW_MESSAGE_ACTION);
		registerReceiver(loginReceiver, intentFilter);
		// Login state is read again on every resume, so a login made in another screen shows up on
		// return.
		userCenterView.updateLoginState(isLoggedIn());
		userCenterView.refresh();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The Android lifecycle calls onResume after onRestart, so on return the layout is
		// refreshed here and again in onResume.
		if(userCenterView == null) {
			userCenterView = new UserCenterLayout(this);
		}
		userCenterView.refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		userCenterView.dismissProfileMenu();
		// This must pair with the registerReceiver in onResume, because unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(loginReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getParent() != null) {
				if (getParent() instanceof MainGroupActivity) {
					((MainGroupActivity) getParent()).switchTab(0);

				}
			}

			return true;
		}
		return false;
	}

	/**
	 * A single receiver instance, bound to this activity, is reused for every register and
	 * unregister pair.
	 */
	private BroadcastReceiver loginReceiver = new UserCenterReceiver(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are dropped, and the null check skips results that arrive
		// before the layout exists.
		if (resultCode == Activity.RESULT_OK && userCenterView != null) {
			userCenterView.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
