/*
 * Reacts to a tap on one of the rent option rows. Every row except the tapped one is reset to the
 * plain look. The tapped row is highlighted, its JSON option becomes the pending choice for the OK
 * button, and the price, a 30-day duration, the notice text and the balance are filled in.
 * Finally, comparing the balance with the cost decides whether OK buys or recharges.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class RentMonthItemClickListener implements AdapterView.OnItemClickListener {
    final RentMonthActivity activity;

    RentMonthItemClickListener(RentMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The row views, the UserUnitBagBuyTypeList array and the bag items are all indexed by the
        // same position, so they must stay in the same order.
        for (int i = 0; i < RentMonthActivity.getRentOptions(activity).size(); i++) {
            if (position != i) {
                ((View) RentMonthActivity.getRentOptions(activity).get(i))
                        .setBackgroundResource(R.drawable.v5_item_shape);
                ((View) RentMonthActivity.getRentOptions(activity).get(i)).findViewById(R.id.radio_button)
                        .setBackgroundResource(R.drawable.v5_icon_radio_uncheck);
                TextView radioText = (TextView) ((View) RentMonthActivity.getRentOptions(activity).get(i))
                        .findViewById(R.id.radioTextView);
                radioText.setTextColor(RentMonthActivity.getColorBlack(activity));
            } else {
                TextView radioText = (TextView) ((View) RentMonthActivity.getRentOptions(activity).get(i))
                        .findViewById(R.id.radioTextView);
                radioText.setTextColor(RentMonthActivity.getColorFont(activity));
                // RentMonthButtonListener reads this pending option to pick the type id and action
                // type.
                RentMonthActivity.setPendingJson(activity, activity.json.optJSONArray("UserUnitBagBuyTypeList")
                        .optJSONObject(position));
                ((View) RentMonthActivity.getRentOptions(activity).get(i))
                        .setBackgroundResource(R.drawable.v5_item_shape_selected);
                ((View) RentMonthActivity.getRentOptions(activity).get(i)).findViewById(R.id.radio_button)
                        .setBackgroundResource(R.drawable.v5_icon_radio_checked);
                activity.infoLayout.setVisibility(View.VISIBLE);
                RentMonthActivity.getBottomLine(activity).setVisibility(View.VISIBLE);
                RentMonthActivity.getTopLine(activity).setVisibility(View.VISIBLE);
                // The item's amount is scaled by 100 to give the cost, so amount 5 costs 500.
                int cost = ((RentRadioItem) RentMonthActivity.getBagItems(activity).get(position)).amount * 100;
                activity.priceView.setText(Html.fromHtml("<font color='#cb0b3e'>" + cost
                        + "</font><font color='#8c8c8c'>" + RentMonthActivity.getStringById(activity, R.string.dian_one)
                        + "</font>"));
                // The duration shown is fixed at 30, whichever option is tapped.
                activity.durationView.setText(Html.fromHtml("<font color='#cb0b3e'>30</font><font color='#8c8c8c'>"
                        + RentMonthActivity.getStringById(activity, R.string.tian_one) + "</font>"));
                activity.availableBag = ((RentRadioItem) RentMonthActivity.getBagItems(activity).get(position)).count;
                // If the total rent price exceeds this cost, the notice includes bagCountSelected;
                // otherwise a fixed notice string is shown.
                if (activity.totalRentPrice > cost) {
                    activity.noticeText.setVisibility(View.VISIBLE);
                    activity.noticeText.setText(RentMonthActivity.getStringById(activity, R.string.niyi_xuanzhe)
                            + activity.bagCountSelected + RentMonthActivity.getStringById(activity, R.string.ce_xuanzhe_gengda));
                } else {
                    activity.noticeText.setVisibility(View.VISIBLE);
                    activity.noticeText.setText(RentMonthActivity.getStringById(activity, R.string.shengyu_ceshu_zuqitashu));
                }
                activity.balanceView.setText(Html.fromHtml("<font color='#cb0b3e'>" + activity.balance
                        + "</font><font color='#8c8c8c'>" + RentMonthActivity.getStringById(activity, R.string.dian_one)
                        + "</font>"));
                // A balance below the cost sets isSubmitting, so OK opens the charge screen. A
                // balance of 300 against a cost of 500 shows the chongzhi label, while a balance
                // of 500 shows goumai and allows buying.
                if (activity.balance < cost) {
                    activity.isSubmitting = true;
                    activity.okButton.setText(RentMonthActivity.getStringById(activity, R.string.chongzhi));
                } else {
                    activity.isSubmitting = false;
                    activity.okButton.setText(RentMonthActivity.getStringById(activity, R.string.goumai));
                }
            }
        }
    }
}
