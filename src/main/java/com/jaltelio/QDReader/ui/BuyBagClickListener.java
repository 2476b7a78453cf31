/*
 * Handles the buy-bag screen's buttons: back and cancel close the screen, while OK either sends
 * the user to the charge screen or posts a purchase for the bag shown.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

final class BuyBagClickListener implements View.OnClickListener {
    final BuyBagActivity activity;

    BuyBagClickListener(BuyBagActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
		if (v.getId() == R.id.buy_bag_back) {
			activity.finish();
		} else if (v.getId() == R.id.rent_cancel_btn) {
			activity.finish();
		} else if (v.getId() == R.id.rent_ok_btn) {
			// When needsRefresh is set, OK opens the charge screen tagged with Source "BuyBag"
			// instead of buying.
			if (activity.needsRefresh) {
				Intent chargeIntent = new Intent(activity,
						ChargeMainActivity.class);
				chargeIntent.putExtra("Source", "BuyBag");
				activity.startActivity(chargeIntent);
			} else {
				if (BuyBagActivity.getBagInfo(activity) == null) {
					return;
				}
				// Bag info that holds AddAmount gives action type 2; otherwise the type is 1.
				int actionType = BuyBagActivity.getBagInfo(activity).has("AddAmount") ? 2
						: 1;
				Logger.log("ActionType:" + actionType);

				int bagId = BuyBagActivity.getBagInfo(activity).optInt("TypeId", 0);
				// A missing or zero TypeId sends no request.
				if (bagId != 0) {
					BuyBagActivity.postBuyRequest(activity, actionType, bagId);
				}
			}
		}
	}
}
