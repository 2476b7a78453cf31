package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.dao.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The splash screen's config: the JSON kept under the setting "SettingSplashConfig" (its "Splash"
 * object holds Enable and ADImage). Null when ads are off or no config is kept.
 */
public final class SplashHelper {
    private final Context context;

    public SplashHelper(Context context) {
        this.context = context;
    }

    public final JSONObject getConfig() {
        BaseApplication app = (BaseApplication) context.getApplicationContext();
        if (!app.adEnabled) {
            return null;
        }
        String config = SettingsStore.getString("SettingSplashConfig", "");
        if (config == null || config.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(config);
        } catch (JSONException e) {
            return null;
        }
    }
}
