/*
 * When a charge option is picked, copies the entry at that index from three parallel lists into
 * the activity's selection fields, then shows the amount in red between two resource strings.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader_C90.R;

final class UnicomChargeItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final UnicomCdmaMessageChargeActivity activity;

    UnicomChargeItemSelectedListener(UnicomCdmaMessageChargeActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        activity.serviceId = (String) activity.goodsNames.get(i);
        activity.pendingText = (String) activity.goodsDisplays.get(i);
        // The three lists must line up with the spinner items: a position past the end of any list
        // throws, and a value that is not an Integer fails the cast.
        activity.selectedIndex = (Integer) activity.goodsAmounts.get(i);

        // For an amount of 100 the HTML is the first string, then <font
        // color='#cb0b3e'>100</font>, then the second string.
        activity.priceView.setText(Html.fromHtml(new StringBuilder(String.valueOf(UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.chongzhi_qidianbi_red))).append("<font color='#cb0b3e'>").append(activity.selectedIndex).append("</font>").append(UnicomCdmaMessageChargeActivity.getResourceStringFrom(activity, R.string.dian_one)).toString()));
    }


    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
