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
        // Closes the dialog, then has the activity fetch and parse the buy info (with the unit bag) again.
        ExtendBagDialogTask.getOwner(owner).activity.requestBuyInfo();
    }

    final ExtendBagDialogTask owner;
}
