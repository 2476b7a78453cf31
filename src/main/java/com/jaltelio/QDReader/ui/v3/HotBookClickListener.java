/*
 * Finishes the hot book activity when the title view is clicked; clicks from any other view using
 * this listener are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class HotBookClickListener implements View.OnClickListener {
    final HotBookActivity activity;

    HotBookClickListener(final HotBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (view.getId() == R.id.title) {
            activity.finish();
        }
    }
}
