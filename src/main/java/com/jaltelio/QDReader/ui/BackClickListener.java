package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * Closes the screen (daily reading, directory) when clicked.
 */
final class BackClickListener implements View.OnClickListener {
    final android.app.Activity activity;

    BackClickListener(android.app.Activity ownerref) {
        this.activity = ownerref;
    }

    @Override
    public final void onClick(View arg0) {
        this.activity.finish();
    }
}
