/*
 * Starts the activity's SMS sending when the dialog button it is attached to is pressed; which
 * button fired is not checked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;

final class UnicomChargeDialogClickListener implements DialogInterface.OnClickListener {

    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeDialogClickListener(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.sendSmsMessages();
    }

}
