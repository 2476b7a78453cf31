/*
 * Handles the extend button of the extend-bag dialog by opening ExtendMonthBagActivity for a
 * result with request code 108. It passes the balance, the current selection count and total
 * price, the unit bag's status, flag and startTime when a bag exists, and the activity's response
 * JSON as a string when present. These are the same extras the extend-bag button in
 * RentButtonClickListener sends.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity;

final class ExtendBagConfirmListener implements DialogInterface.OnClickListener
{

    ExtendBagConfirmListener(ExtendBagDialogTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent localIntent2 = new Intent(ExtendBagDialogTask.getOwner(owner).activity, ExtendMonthBagActivity.class);
        localIntent2.putExtra("Balance", ExtendBagDialogTask.getOwner(owner).activity.balance);
        // Without a unit bag the three bag extras are left out of the intent.
        if (ExtendBagDialogTask.getOwner(owner).activity.userUnitBag != null)
        {
            localIntent2.putExtra("CurrBagCnt", ExtendBagDialogTask.getOwner(owner).activity.userUnitBag.status);
            localIntent2.putExtra("AvailableBag", ExtendBagDialogTask.getOwner(owner).activity.userUnitBag.flag);
            localIntent2.putExtra("ExpiredTime", ExtendBagDialogTask.getOwner(owner).activity.userUnitBag.startTime);
        }
        localIntent2.putExtra("SelectedBag", ExtendBagDialogTask.getOwner(owner).checkedCount);
        localIntent2.putExtra("TotalRentPrice", ExtendBagDialogTask.getOwner(owner).totalPrice);
        if (ExtendBagDialogTask.getOwner(owner).activity.responseJson != null)
        {
            localIntent2.putExtra("ExtendMonthBagJson", ExtendBagDialogTask.getOwner(owner).activity.responseJson.toString());
        }
        // 108 is the same request code RentButtonClickListener uses when it opens this activity.
        ExtendBagDialogTask.getOwner(owner).activity.startActivityForResult(localIntent2, 108);
    }

    final ExtendBagDialogTask owner;
}
