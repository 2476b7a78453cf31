/*
 * Grid adapter over the activity's amount list: the count and the items come straight from that
 * list, and each item's id is its position.
 */
package com.jaltelio.QDReader.alipay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

/**
 * The grid of preset amounts (in yuan); each cell shows its amount and is kept in the list of
 * views that a choice disables and a reset enables again.
 */
final class ChargeAmountAdapter extends BaseAdapter {
	final AlipayChargeActivity activity;

	/**
	 * The byte argument is not read.
	 */
	ChargeAmountAdapter(AlipayChargeActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return AlipayChargeActivity.getAmounts(activity).size();
	}

	@Override
	public final Object getItem(int position) {
		return AlipayChargeActivity.getAmounts(activity).get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		// Only newly made cells join the enabled-views list, so a recycled view is never added
		// twice and stays in the list when reused for another position.
		if (view == null) {
			view = new TextView(activity);
			AlipayChargeActivity.getEnabledViews(activity).add(view);
		}
		// The text is the amount followed by the yuan string; for example, item 10 shows "10" and
		// then that string.
		view.setText(getItem(position) + AlipayChargeActivity.getResourceString(activity, R.string.yuan));
		return view;
	}
}
