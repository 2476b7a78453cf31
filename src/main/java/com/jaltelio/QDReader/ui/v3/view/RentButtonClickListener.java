/*
 * Dispatches clicks from three buttons of the rent view by view id. The rent button opens
 * RentMonthActivity for result 107 with the balance, book and chapter ids, the selection count and
 * price, and the checked unit ids. The add-to-month-package button does the same when the activity
 * has no available bag, and otherwise rents the selected units in place through
 * RentUnitView.rentUnits. The extend-bag button opens ExtendMonthBagActivity with request code 108
 * whatever is selected.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity;
import com.jaltelio.QDReader.ui.v3.RentMonthActivity;
import com.jaltelio.QDReader_C90.R;

final class RentButtonClickListener implements View.OnClickListener {

    final RentUnitView owner;

    RentButtonClickListener(RentUnitView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int i = v.getId();
        if(i == ((int) R.id.rent_btn)) {
            int i1 = owner.checkedCount;
            // Both rent paths stop on an empty selection with a toast before any screen is opened.
            if (i1 == ((int) 0)){
                Toast.makeText(owner.activity, RentUnitView.stringOf(owner, R.string.qing_xuanzhe_fence), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent localIntent = new Intent(owner.activity, RentMonthActivity.class);
            localIntent.putExtra("Balance", owner.activity.balance);
            localIntent.putExtra("QDBookId", owner.activity.bookId);
            localIntent.putExtra("ChapterId", owner.activity.chapterId);
            localIntent.putExtra("SelectedBag", owner.checkedCount);
            localIntent.putExtra("TotalRentPrice", owner.totalPrice);
            // checkedUnitIdsOf is turned into text with toString, so the extra is a string, not a
            // list.
            localIntent.putExtra("SelectedUnits", RentUnitView.checkedUnitIdsOf(owner).toString());
            if (owner.activity.responseJson != null)
            {
                localIntent.putExtra("Json", owner.activity.responseJson.toString());
            }
            // 0x6b is 107; it is sent both as the request code and as an extra, so the started
            // activity can read which code it was started with.
            int i2 = 0x6b ;
            localIntent.putExtra("RequestCodeByRentMonthBag",i2 );
            owner.activity.startActivityForResult(localIntent,i2);
        } else if(i == ((int) R.id.btnAddMonthPackage)) {
            int selectedBag = owner.checkedCount;
            if (selectedBag == ((int) 0)){
                Toast.makeText(owner.activity, RentUnitView.stringOf(owner, R.string.qing_xuanzhe_fence), Toast.LENGTH_SHORT).show();
                return;
            }
            // With no bag available, this button falls back to the same RentMonthActivity flow as
            // the rent button.
            if (owner.activity.noAvailableBag)
            {
                Intent  localIntent1 = new Intent(owner.activity, RentMonthActivity.class);
                localIntent1.putExtra("Balance", owner.activity.balance);
                localIntent1.putExtra("QDBookId", owner.activity.bookId);
                localIntent1.putExtra("ChapterId", owner.activity.chapterId);
                localIntent1.putExtra("SelectedBag", owner.checkedCount);
                localIntent1.putExtra("TotalRentPrice", owner.totalPrice);

                localIntent1.putExtra("SelectedUnits", RentUnitView.checkedUnitIdsOf(owner).toString());
                if (owner.activity.responseJson != null)
                {
                    localIntent1.putExtra("Json", owner.activity.responseJson.toString());
                }

                int i2 = 0x6b ;
                localIntent1.putExtra("RequestCodeByRentMonthBag",i2 );
                owner.activity.startActivityForResult(localIntent1,i2);
                return;
            }
            // A bag is available, so the units are rented in place using buyUnitIdsOf rather than
            // the checkedUnitIdsOf list the RentMonthActivity paths send.
            RentUnitView.rentUnits(owner, RentUnitView.buyUnitIdsOf(owner).toString());
        } else if(i == ((int) R.id.rent_month_extend_bag_btn)) {
            // Extending has no empty-selection check; a count of 0 is passed on as SelectedBag.
            Intent localIntent2 = new Intent(owner.activity, ExtendMonthBagActivity.class);
            localIntent2.putExtra("Balance", owner.activity.balance);
            if (owner.activity.userUnitBag != null)
            {
                localIntent2.putExtra("CurrBagCnt", owner.activity.userUnitBag.status);
                localIntent2.putExtra("AvailableBag", owner.activity.userUnitBag.flag);
                localIntent2.putExtra("ExpiredTime", owner.activity.userUnitBag.startTime);
            }
            localIntent2.putExtra("SelectedBag", owner.checkedCount);
            localIntent2.putExtra("TotalRentPrice", owner.totalPrice);

            if (owner.activity.responseJson != null)
            {
                localIntent2.putExtra("ExtendMonthBagJson", owner.activity.responseJson.toString());
            }

            owner.activity.startActivityForResult(localIntent2,iDelete);
        }

    }

    /**
     * Request code for ExtendMonthBagActivity, the same 108 that ExtendBagConfirmListener uses.
     */
    private static int iDelete=108;
}
