/*
 * Keeps WoMessageChargeActivity's chosen goods in step with an AdapterView selection: each
 * selection copies the id, name and price at that position into the activity's fields and rewrites
 * the price label.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader_C90.R;

final class CoinSelectListener implements AdapterView.OnItemSelectedListener {
    final WoMessageChargeActivity activity;

    CoinSelectListener(WoMessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // goodsIds, goodsNames and goodsPrices are all read at the same position, so they must be
        // parallel lists built in the same order and of the same length.
        this.activity.goodsId = (String) this.activity.goodsIds.get(position);
        this.activity.chargeResult = (String) this.activity.goodsNames.get(position);
        this.activity.selectedIndex = (Integer) this.activity.goodsPrices.get(position);
        // The label is parsed as HTML, with the price placed in a coloured font tag between two
        // string resources; for example, a price of 500 shows as the first string, a coloured 500,
        // then the second.
        this.activity.priceView.setText(Html.fromHtml(WoMessageChargeActivity.resolveString(this.activity, R.string.chongzhi_qidianbi_red) + "<font color='#cb0b3e'>" + this.activity.selectedIndex + "</font>" + WoMessageChargeActivity.resolveString(this.activity, R.string.dian_one)));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
