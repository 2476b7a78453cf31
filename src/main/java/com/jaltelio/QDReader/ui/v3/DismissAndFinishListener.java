/*
 * Dialog button handler that dismisses the dialog, then sets result -1 (RESULT_OK) on the activity
 * taken from the delayed task and finishes that activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final DelayedDialogTask activity;

    DismissAndFinishListener(DelayedDialogTask delayeddialogtask) {
        this.activity = delayeddialogtask;
    }

    @Override
    public final void onClick(DialogInterface dialogApping, int which) {
        dialogApping.dismiss();
        DelayedDialogTask.getActivity(this.activity).setResult(-1);
        DelayedDialogTask.getActivity(this.activity).finish();
    }

}
