/*
 * Handles taps on a two-entry popup index menu. Index 0 opens MainGroupActivity with MainScreen 0
 * and CategoryId -100, and index 1 opens ChargeMainActivity with the source BookStore. After
 * starting the screen, each entry dismisses the popup and logs a bookstoreTitle event carrying the
 * action name and the app's imei field. Any other index does nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

final class AllFinishedBookNavigator implements IndexSelectListener {
	final AllFinishedBookActivity activity;

	AllFinishedBookNavigator(AllFinishedBookActivity allFinishedBookActivity) {
		this.activity = allFinishedBookActivity;
	}

	@Override
	public final void onIndexSelected(int i) {
		switch (i) {
			case 0:
				Intent intent = new Intent(this.activity, MainGroupActivity.class);
				intent.putExtra("MainScreen", 0);
				intent.putExtra("CategoryId", -100);
				this.activity.startActivity(intent);
				this.activity.dismissPopupWindow();
				this.activity.logEvent("bookstoreTitle", "", "", "readHistory", "", this.activity.app.imei);
				return;
			case 1:
				Intent intent2 = new Intent(this.activity, ChargeMainActivity.class);
				intent2.putExtra("Source", "BookStore");
				this.activity.startActivity(intent2);
				this.activity.dismissPopupWindow();
				this.activity.logEvent("bookstoreTitle", "", "", "chargeMain", "", this.activity.app.imei);
				return;
			default:
				return;
		}
	}
}
