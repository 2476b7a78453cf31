/*
 * Click handler that opens the help dialogs through HelpDialogs.showHelp, using the about activity
 * as the context.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.ui.dialog.HelpDialogs;

final class HelpClickListener implements View.OnClickListener {
    final AboutActivity activity;

    HelpClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HelpDialogs.showHelp(this.activity);
    }
}
