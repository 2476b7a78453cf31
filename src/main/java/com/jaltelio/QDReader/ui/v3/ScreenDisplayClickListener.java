/*
 * Routes clicks on the display settings screen. The turn-style row opens managed dialog 0, the
 * shut-down row opens dialog 1, the brightness row opens the brightness dialog and the back button
 * finishes the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class ScreenDisplayClickListener implements View.OnClickListener {
    final ScreenDisplayActivity activity;

    ScreenDisplayClickListener(final ScreenDisplayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.turn_style) {
            activity.showDialog(0);
        } else if (view.getId() == R.id.brightness_set) {
            ScreenDisplayActivity.showBrightnessDialog(activity);
        } else if (view.getId() == R.id.shut_down) {
            activity.showDialog(1);
        } else if (view.getId() == R.id.btnBack) {
            activity.finish();
        }
    }
}
