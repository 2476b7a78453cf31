/*
 * Item listener for the preset amount grid; it works with ChargeAmountAdapter and
 * OtherAmountWatcher through shared state on the activity.
 */
package com.jaltelio.QDReader.alipay;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader_C90.R;

/**
 * Choosing a preset amount: the cell is marked (disabled), the typed amount cleared, and the order
 * set to that many yuan, shown as 100 points a yuan.
 */
final class AmountItemClickListener implements AdapterView.OnItemClickListener {
	final AlipayChargeActivity activity;

	AmountItemClickListener(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Every cell is enabled first, so that only the clicked one ends up disabled.
		for (Object each : AlipayChargeActivity.getEnabledViews(activity)) {
			((View) each).setEnabled(true);
		}
		view.setEnabled(false);
		// Clearing the text triggers OtherAmountWatcher, which returns early on empty text, so it
		// does not override this choice.
		activity.otherAmountEdit.setText("");
		int yuan = ((Integer) AlipayChargeActivity.getAmounts(activity).get(position)).intValue();
		OtherAmountWatcher.choose(activity, yuan);
	}
}
