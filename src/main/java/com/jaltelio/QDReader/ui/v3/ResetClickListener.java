/*
 * Forwards any click to MoreActivity.showResetDialog and leaves building the dialog to the
 * activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    final MoreActivity activity;

    ResetClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showResetDialog();
    }
}
