/*
 * Routes clicks on the buy-unit screen. The two charge controls open ChargeMainActivity with
 * Source set to "BuyUnit", and the buy button starts the purchase confirmation through
 * BuyUnitView.confirmBuy.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C90.R;

final class BuyUnitClickListener implements View.OnClickListener {

    BuyUnitClickListener(BuyUnitView uv) {
        unitView = uv;
    }

    final BuyUnitView unitView;

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btnCharge || view.getId() == R.id.txtCharge) {
            Intent i = new Intent(unitView.activity, ChargeMainActivity.class);
            i.putExtra("Source", "BuyUnit");
            unitView.activity.startActivity(i);
        } else if (view.getId() == R.id.btnBuyChapter) {
            BuyUnitView.confirmBuy(unitView);
        }
    }
}
