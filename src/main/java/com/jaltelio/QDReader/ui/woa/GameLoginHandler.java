/*
 * Handles the login result for the game launch screen on the thread whose looper created it. On
 * success it broadcasts the completion action with the stored token, aimed only at the calling
 * game. On failure it falls back to manual login.
 */
package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.dao.SettingsStore;

final class GameLoginHandler extends Handler {
	final GameLoginActivity gameActivity;

	GameLoginHandler(GameLoginActivity gameActivity) {
		super();
		this.gameActivity = gameActivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Only what=1 is handled, and every other message is ignored.
		case 1:
			if (msg.arg1 == 0) {
				// 通知游戏登录完成
				Intent intentBroadcast = new Intent(
						"com.jaltelio.QDReader.ACTION_GAME_LOGIN_COMPLETE");
				String uin = SettingsStore
						.getString("SettingCmfuToken", "");
				intentBroadcast.putExtra("CmfuToken", uin);
				// Reads the extra again from the intent because the activity's copy is private, so
				// an empty value means the broadcast stays unscoped.
				String gamePackageName = gameActivity.getIntent()
						.getStringExtra("packageName");
				if (gamePackageName != null && !gamePackageName.equals("")) {
					intentBroadcast.setPackage(gamePackageName);
				}
				gameActivity.sendBroadcast(intentBroadcast);
				// With false, the task is moved back only when this activity is its root, and
				// finish then drops the screen either way.
				gameActivity.moveTaskToBack(false);
				gameActivity.finish();
			} else {
				GameLoginActivity.getLoadingIndicator(gameActivity)
						.setVisibility(View.GONE);
				gameActivity.login();
			}
		}
	}
}
