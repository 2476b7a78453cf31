/*
 * Reads and stores the chosen theme resource id under the key "theme" in the default shared
 * preferences, falling back to R.style.AppTheme_day. The preferences and the editor are each
 * cached in a static field on first use, so the Context passed to later calls is ignored. The
 * screen itself only hosts a button with a switch listener.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.jaltelio.QDReader_C90.R;

public class SkinManagerActivity extends BaseActivity {
	private static SharedPreferences themePreferences = null;
	private static SharedPreferences.Editor themeEditor = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_manager);
		findViewById(R.id.button).setOnClickListener(new SkinSwitchClickListener(this));

	}

	public static int getSavedTheme(Context paramContext) {
		if (themePreferences == null) {
			themePreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
		}
		return themePreferences.getInt("theme", R.style.AppTheme_day);
	}

	public static void saveTheme(Context paramContext, int paramInt) {
		if (themeEditor == null) {
			themeEditor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
		}
		// commit writes synchronously, so a following getSavedTheme call sees the new value.
		themeEditor.putInt("theme", paramInt).commit();

	}
}
