/*
 * Handles a click on one of the rent radio buttons. It shows the info area, clears every button
 * and row highlight, marks the clicked button and prices it by its tag. A RentRadioItem tag is
 * charged per selected count for 24 hours, and any other tag is read as a JSON option with Price
 * and Amount for 30 days. The balance is then shown, and isSubmitting and the OK label are set by
 * comparing balance with cost.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class RentMonthOptionSelectListener implements View.OnClickListener {
    final RentMonthActivity activity;

    RentMonthOptionSelectListener(RentMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.infoLayout.setVisibility(View.VISIBLE);
        RentMonthActivity.getBottomLine(activity).setVisibility(View.VISIBLE);
        RentMonthActivity.getTopLine(activity).setVisibility(View.VISIBLE);
        // bagList and the unit row list are walked in parallel, so the unit list needs at least as
        // many entries; the row whose tag is the clicked button gets the selected look.
        for (int i = 0; i < activity.bagList.size(); i++) {
            RadioButton radioButton = (RadioButton) activity.bagList.get(i);
            radioButton.setChecked(false);
            LinearLayout unitLayout = (LinearLayout) RentMonthActivity.getUnitList(activity).get(i);
            unitLayout.setBackgroundResource(R.drawable.v5_item_shape);
            radioButton.setTextColor(RentMonthActivity.getColorBlack(activity));
            if (unitLayout.getTag() == view) {
                unitLayout.setBackgroundResource(R.drawable.v5_item_shape_selected);
            }
        }
        RadioButton selectedRadio = (RadioButton) view;
        // When the clicked button is in bagList, the loop has just unchecked it, so this branch
        // checks it.
        if (selectedRadio.isChecked()) {
            selectedRadio.setChecked(false);
        } else {
            selectedRadio.setChecked(true);
        }
        selectedRadio.setTextColor(RentMonthActivity.getColorFont(activity));
        int cost = 0;
        Object tag = selectedRadio.getTag();
        // A RentRadioItem tag is priced per unit for 24 hours; e.g. value 3 at unitPrice 50 costs 150.
        if (tag instanceof RentRadioItem) {
            RentRadioItem method = (RentRadioItem) tag;
            // With count 2 and bagCountSelected 40 the cost is 80; this branch leaves availableBag
            // and the notice text untouched.
            cost = method.count * activity.bagCountSelected;
            activity.priceView.setText(Html.fromHtml("<font color='red'>" + cost + "</font>"
                    + RentMonthActivity.getStringById(activity, R.string.dian_kongge)));
            activity.durationView.setText(Html.fromHtml("<font color='#cb0b3e'>24</font> "
                    + RentMonthActivity.getStringById(activity, R.string.xiaoshi)));
        } else {
            // Missing Price or Amount keys read as 0, so such an option costs 0.
            JSONObject bagOption = (JSONObject) tag;
            activity.priceView.setText(Html.fromHtml("<font color='#cb0b3e'>"
                    + bagOption.optInt("Price", 0) + "</font>点"));
            cost = bagOption.optInt("Price", 0);
            activity.durationView.setText(Html.fromHtml("<font color='#cb0b3e'>30</font>天"));
            activity.availableBag = bagOption.optInt("Amount", 0);
            if (activity.totalRentPrice > cost) {
                activity.noticeText.setVisibility(View.VISIBLE);
                activity.noticeText.setText(RentMonthActivity.getStringById(activity, R.string.niyi_xuanzhe)
                        + activity.bagCountSelected + RentMonthActivity.getStringById(activity, R.string.ce_xuanzhe_gengda));
            } else {
                activity.noticeText.setVisibility(View.VISIBLE);
                activity.noticeText.setText(RentMonthActivity.getStringById(activity, R.string.shengyu_ceshu_zuqitashu));
            }
        }
        activity.balanceView.setText(Html.fromHtml("<font color='#cb0b3e'>" + activity.balance
                + "</font>" + RentMonthActivity.getStringById(activity, R.string.dian_one)));
        Logger.log("cost == " + cost);
        // This is the same recharge-or-confirm switch as the row tap listener, but here OK shows
        // the queding label rather than goumai.
        if (activity.balance < cost) {
            activity.isSubmitting = true;
            activity.okButton.setText(RentMonthActivity.getStringById(activity, R.string.chongzhi));
        } else {
            activity.isSubmitting = false;
            activity.okButton.setText(RentMonthActivity.getStringById(activity, R.string.queding));
        }
    }
}
