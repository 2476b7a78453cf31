/*
 * Runs after a game login finishes. It broadcasts the completion with the stored token, then sends
 * the activity's task to the background and finishes the activity.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.ActionCallback2;

final class LoginCompleteCallback
	implements ActionCallback2
{

	LoginCompleteCallback(GameLoginActivity gameloginactivity)
	{
		activity = gameloginactivity;
	}

	public final void onAction()
	{
		Intent intent = new Intent("com.jaltelio.QDReader.ACTION_GAME_LOGIN_COMPLETE");
		String gamePackageName = activity.getIntent().getStringExtra("packageName");
		// The broadcast is limited to the caller's package only when the launching intent supplied
		// a non-empty "packageName"; otherwise it goes out unrestricted.
		if (gamePackageName != null && !gamePackageName.equals(""))
			intent.setPackage(gamePackageName);
		intent.putExtra("CmfuToken", SettingsStore.getString("SettingCmfuToken", ""));
		activity.sendBroadcast(intent);
		activity.moveTaskToBack(false);
		activity.finish();
	}

	final GameLoginActivity activity;
}
