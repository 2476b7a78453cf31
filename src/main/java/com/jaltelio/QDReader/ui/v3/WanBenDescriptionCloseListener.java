/*
 * Closes the description screen by finishing its activity when the bound view is clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class WanBenDescriptionCloseListener implements View.OnClickListener {

    final WanBenDescriptionActivity activity;

    WanBenDescriptionCloseListener(WanBenDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
