/*
 * Chooses the screen that follows the splash and closes the splash activity. The saved intro flag
 * decides when there is no config, or when the splash ad is off or has no image. A flag of "1"
 * opens the main screen, and any other value, including the default "-1", opens the intro. An
 * enabled splash with an ADImage value goes straight to the main screen.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.util.Logger;

import org.json.JSONObject;

final class SplashNavigationRunnable implements Runnable {
	final SplashActivity activity;

	SplashNavigationRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String page;
		JSONObject config = this.activity.splashHelper.getConfig();
		if (config == null) {
			// "1" means the intro was already skipped
			String mark = SettingsStore.getString("SettingSkipIntro5_0_0", "-1");
			Logger.log("新手引导状态:" + mark);
			if ("1".equals(mark)) {
				Intent intent = new Intent(this.activity, MainActivity.class);
				this.activity.startActivity(intent);
				this.activity.finish();
				return;
			}
			Intent intent2 = new Intent(this.activity, IntroActivity.class);
			this.activity.startActivity(intent2);
			this.activity.finish();
			return;
		}
		try {
			JSONObject splash = config.optJSONObject("Splash");
			// When the splash ad is enabled, the main screen opens if an ad image is present;
			// otherwise the intro state chooses the next screen.
			if (splash != null && splash.optInt("Enable") == 1) {
				if (splash != null) {
					// optString with a null fallback returns null only when the key is missing, so
					// an empty image string still counts as present.
					page = splash.optString("ADImage", null);
				} else {
					page = null;
				}
				if (page != null) {
					Intent intent3 = new Intent(this.activity, MainActivity.class);
					this.activity.startActivity(intent3);
					this.activity.finish();
					return;
				}
			}
			String mark2 = SettingsStore.getString("SettingSkipIntro5_0_0", "-1");
			Logger.log("新手引导状态:" + mark2);
			if ("1".equals(mark2)) {
				Intent intent4 = new Intent(this.activity, MainActivity.class);
				this.activity.startActivity(intent4);
				this.activity.finish();
				return;
			}
			Intent intent5 = new Intent(this.activity, IntroActivity.class);
			this.activity.startActivity(intent5);
			this.activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
