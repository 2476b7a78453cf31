/*
 * Keeps MessageChargeActivity's chosen goods in step with an AdapterView selection: each selection
 * copies the id, display name and amount at that position into the activity and rewrites the price
 * label.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader_C90.R;

final class MessageCoinSelectListener implements AdapterView.OnItemSelectedListener {
    final MessageChargeActivity activity;

    MessageCoinSelectListener(MessageChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // goodsIds, displayNames and amounts are read at the same position, so they must be
        // parallel lists of equal length in the same order.
        this.activity.goodsId = (String) this.activity.goodsIds.get(position);
        this.activity.extraInfo = (String) this.activity.displayNames.get(position);
        this.activity.requestCode = (Integer) this.activity.amounts.get(position);
        // The label is HTML: the amount sits in a coloured font tag between two string resources,
        // so an amount of 100 shows as the first string, a coloured 100, then the second.
        this.activity.priceView.setText(Html.fromHtml(MessageChargeActivity.getResString(this.activity, R.string.chongzhi_qidianbi_red) + "<font color='#cb0b3e'>" + this.activity.requestCode + "</font>" + MessageChargeActivity.getResString(this.activity, R.string.dian_one)));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
