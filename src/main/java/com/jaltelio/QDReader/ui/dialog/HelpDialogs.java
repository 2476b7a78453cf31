/*
 * Static helper for opening the help dialog from any activity; the private constructor means it is
 * never instantiated.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Activity;

import com.jaltelio.QDReader.ui.v3.view.TextReadHelpView;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader_C90.R;

/**
 * Help shown from the About screen: the reader's help view in a dialog with one close button.
 */
public final class HelpDialogs {

    private HelpDialogs() {
    }

    public static void showHelp(Activity activity) {
        // A dialog shown for an activity that is finishing may not attach to a window, so nothing
        // is shown then.
        if (activity.isFinishing())
            return;
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setTitle(R.string.bangzhu);
        TextReadHelpView help = new TextReadHelpView(activity);
        // it paints the reader's tap zones over its own size and has no children to give it one
        help.setMinimumHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
        dialog.setCustomView(help);
        dialog.setPositiveButton(R.string.queding, null);
        dialog.show();
    }
}
