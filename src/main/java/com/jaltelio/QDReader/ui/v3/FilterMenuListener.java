/*
 * Handles picks from the filter screen's popup menu. Index 0 opens MainGroupActivity on screen 0
 * with CategoryId -100, and index 1 opens the charge screen with source BookStore. Both then
 * dismiss the popup and log a bookstoreTitle event carrying the device imei. Any other index does
 * nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.widget.IndexSelectListener;

final class FilterMenuListener implements IndexSelectListener {
    final FilterActivity activity;

    FilterMenuListener(final FilterActivity filterActivity) {
        activity = filterActivity;
    }

    @Override
    public final void onIndexSelected(final int index) {
        switch (index) {
            case 0:
                final Intent intent = new Intent(activity, MainGroupActivity.class);
                intent.putExtra("MainScreen", 0);
                intent.putExtra("CategoryId", -100);
                activity.startActivity(intent);
                activity.dismissPopup();

                // The fourth event field names the action taken: readHistory here, chargeMain for
                // index 1.
                activity.logEvent("bookstoreTitle", "", "", "readHistory", "", activity.app.imei);
                break;
            case 1:
                final Intent ChargeIntent = new Intent(activity, ChargeMainActivity.class);
                ChargeIntent.putExtra("Source", "BookStore");
                activity.startActivity(ChargeIntent);
                activity.dismissPopup();

                activity.logEvent("bookstoreTitle", "", "", "chargeMain", "", activity.app.imei);
                break;
            default:
                break;
        }
    }
}
