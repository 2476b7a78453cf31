/*
 * Makes the price options of ExtendBagActivity act as one exclusive group and updates the price,
 * balance and confirm button for the chosen option. The button text and the hasLoaded flag depend
 * on whether the balance covers the option's Price.
 */
package com.jaltelio.QDReader.ui;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class PriceRadioClickListener implements View.OnClickListener {
    final ExtendBagActivity activity;

    PriceRadioClickListener(ExtendBagActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        int i = 0;
        // Unchecks every option and restores the 40/5/5/5 dp padding, so at most the clicked
        // button ends up checked.
        while (i < this.activity.upgradeItems.size()) {
            RadioButton rbl = (RadioButton) this.activity.upgradeItems.get(i);
            rbl.setChecked(false);
            rbl.setPadding(this.activity.dpToPx(40.0f), this.activity.dpToPx(5.0f), this.activity.dpToPx(5.0f), this.activity.dpToPx(5.0f));
            i++;
        }
        RadioButton rb = (RadioButton) v;
        // If the clicked button is in upgradeItems, the loop has just unchecked it, so this branch
        // checks it.
        if (rb.isChecked()) {
            rb.setChecked(false);
        } else {
            rb.setChecked(true);
        }
        rb.setPadding(this.activity.dpToPx(40.0f), this.activity.dpToPx(5.0f), this.activity.dpToPx(5.0f), this.activity.dpToPx(5.0f));
        // The tag must be a JSONObject; Price defaults to 0 when missing.
        JSONObject item = (JSONObject) rb.getTag();
        if (item.has("AddAmount")) {
            this.activity.rentPriceView.setText(Html.fromHtml(ExtendBagActivity.getStringRes(this.activity, R.string.suoxu_maohao) + "<font color='red'>" + item.optInt("Price", 0) + "</font> 点"));
            this.activity.rentBalanceView.setText(Html.fromHtml(ExtendBagActivity.getStringRes(this.activity, R.string.yue_maohao) + "<font color='red'>" + this.activity.balance + "</font> 点"));
        }
        // Example: balance 50 and Price 80 set hasLoaded true with the chongzhi text; balance 80
        // and Price 80 fall through to goumai.
        if (this.activity.balance < item.optInt("Price", 0)) {
            this.activity.hasLoaded = true;
            this.activity.okButton.setText(ExtendBagActivity.getStringRes(this.activity, R.string.chongzhi));
            return;
        }
        this.activity.hasLoaded = false;
        this.activity.okButton.setText(ExtendBagActivity.getStringRes(this.activity, R.string.goumai));
    }
}
