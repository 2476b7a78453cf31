/*
 * Toggles between the day and night themes. Any theme other than day counts as night, so day is
 * saved next. The activity then restarts so the new theme takes effect.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class SkinSwitchClickListener implements View.OnClickListener {
	final SkinManagerActivity activity;

	SkinSwitchClickListener(SkinManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SkinManagerActivity.saveTheme(this.activity, this.activity.currentTheme == R.style.AppTheme_day ? R.style.AppTheme_night : R.style.AppTheme_day);
		this.activity.restartActivity();
	}
}
