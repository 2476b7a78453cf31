/*
 * Routes the charge screen's buttons: back closes it, and each of the two phone buttons opens the
 * dialer filled with a number from string resources.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class ChargeClickListener implements View.OnClickListener {
    final ChargeMainActivity activity;

    ChargeClickListener(ChargeMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.charge_back:
			activity.finish();
			break;
		case R.id.phone1:
			// The DIAL action only fills in the number, so the user must still place the call and
			// no call permission is needed.
			Intent intent2 = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:"
							+ activity.getResources().getString(R.string.phone_num_yi)));
			activity.startActivity(intent2);
			break;
		case R.id.phone2:
			Intent intent3 = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:"
							+ activity.getResources().getString(R.string.phone_num_er)));
			// This is the last case, so it needs no break.
			activity.startActivity(intent3);
		}
	}
}
