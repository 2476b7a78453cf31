package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

 /**
  * Acknowledge button of the extend dialog.
  */
 final class ExtendBagCancelListener implements DialogInterface.OnClickListener
{

    ExtendBagCancelListener(ExtendBagDialogTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Closes the dialog, then has the activity parse the unit bag data again.
        ExtendBagDialogTask.getOwner(owner).activity.parseUnitBagJson();
    }

    final ExtendBagDialogTask owner;
}
