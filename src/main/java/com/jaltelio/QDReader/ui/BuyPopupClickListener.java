/*
 * Routes a tap on one of the popup's three options to a tab of the activity's dragableSpace,
 * dismissing the popup first.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader_C90.R;

final class BuyPopupClickListener implements View.OnClickListener {
    final BuyActivity activity;

    BuyPopupClickListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Tab indexes do not follow the option order: rent selects 0, unit selects 1 and buy
        // selects 2. Any other view id does nothing and leaves the popup open.
        switch(view.getId()) {
        case R.id.pop_rent:
            this.activity.dismissPopup();
            this.activity.dragableSpace.selectTab(0);
            break;
        case R.id.pop_buy:
            this.activity.dismissPopup();
            this.activity.dragableSpace.selectTab(2);
            break;
        case R.id.pop_unit:
            this.activity.dismissPopup();
            this.activity.dragableSpace.selectTab(1);
            break;
        default:
            break;
        }

    }
}
