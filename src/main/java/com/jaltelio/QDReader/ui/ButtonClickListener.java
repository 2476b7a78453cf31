/*
 * Handles the two buttons of the extend-bag screen. Back finishes the activity. OK either opens
 * ChargeMainActivity with Source "ExtendBag" when hasLoaded is set, or reads the balance JSON and
 * may show a purchase dialog.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.util.AppLogger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ButtonClickListener implements View.OnClickListener {
  final ExtendBagActivity activity;

  ButtonClickListener(ExtendBagActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onClick(View view) {
    if (view.getId() == R.id.extend_month_bag_back) {
      this.activity.finish();
    } else if (view.getId() == R.id.extend_month_bag_ok_btn) {
      if (this.activity.hasLoaded) {
        Intent intent = new Intent(this.activity, ChargeMainActivity.class);
        intent.putExtra("Source", "ExtendBag");
        this.activity.startActivity(intent);
      } else {
        JSONObject balanceInfo = ExtendBagActivity.getBalanceInfo(this.activity);
        if (balanceInfo != null) {
          int typeId = balanceInfo.optInt("TypeId", 0);
          // The action type depends only on whether the JSON has an "AddAmount" key: present gives
          // 2, absent gives 1.
          int actionType = (!balanceInfo.has("AddAmount")) ? 1 : 2;
          AppLogger.log("ActionType:" + actionType);
          // A missing TypeId reads as 0, so no dialog is shown.
          if (typeId != 0) {
            ExtendBagActivity.showPurchaseDialog(this.activity, actionType, typeId);
          }
        }
      }
    }
  }
}
