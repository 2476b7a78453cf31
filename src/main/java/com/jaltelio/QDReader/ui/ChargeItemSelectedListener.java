/*
 * Copies the chosen top-up option into the PayPal activity and shows its price. The four lists on
 * the activity are read with the same position, so they must stay aligned index by index. Both
 * labels are rendered as HTML, with the amount inside a red font span.
 */
package com.jaltelio.QDReader.ui;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader_C90.R;

import java.text.DecimalFormat;

final class ChargeItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PayPalChargeActivity activity;

	ChargeItemSelectedListener(PayPalChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		this.activity.gameId = (String) this.activity.goodsNames.get(position);
		this.activity.selectedGoodsId = (String) this.activity.goodsInfos.get(position);
		this.activity.selectedQdAmount = (Integer) this.activity.goodsQdAmounts.get(position);
		this.activity.selectedAmount = (Double) this.activity.goodsAmounts.get(position);
		// The pattern gives at least one integer digit and exactly two decimals, so 12.5 shows as
		// 12.50 and 0.5 as 0.50.
		DecimalFormat df = new DecimalFormat("####0.00");
		this.activity.priceText.setText(Html.fromHtml(PayPalChargeActivity.getActivityString(this.activity, (int) R.string.chongzhi_qidianbi_red) + "<font color='#cb0b3e'>&nbsp; " + this.activity.selectedQdAmount + " " + PayPalChargeActivity.getActivityString(this.activity, (int) R.string.dian_one) + "</font>"));
		this.activity.amountPriceText.setText(Html.fromHtml(PayPalChargeActivity.getActivityString(this.activity, (int) R.string.jiesuanjine) + "<font color='#cb0b3e'>&nbsp; " + df.format(this.activity.selectedAmount) + " " + PayPalChargeActivity.getActivityString(this.activity, (int) R.string.meiyuan) + "</font>"));
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
