/*
 * Watcher on the other-amount field. It also holds the choose helper shared with
 * AmountItemClickListener, so both paths build the order the same way.
 */
package com.jaltelio.QDReader.alipay;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;

import com.jaltelio.QDReader_C90.R;

/**
 * Typing another amount: a whole number of yuan replaces the preset choice (whose cells are
 * enabled again); an empty or unreadable text leaves the order as it is.
 */
final class OtherAmountWatcher implements TextWatcher {
	final AlipayChargeActivity activity;

	OtherAmountWatcher(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	/** Sets the order to the given yuan, 100 points a yuan, and shows the points. */
	static void choose(AlipayChargeActivity activity, int yuan) {
		AmountInfo info = new AmountInfo();
		// Points are yuan times 100: for example, 12 yuan gives 1200 points, a body and subject of
		// "1200" plus their suffix strings, and a fee of "12".
		int points = yuan * 100;
		info.setBody(points + AlipayChargeActivity.getResourceString(activity, R.string.dian_one));
		info.setTotalFee(String.valueOf(yuan));
		info.setSubject(points + AlipayChargeActivity.getResourceString(activity, R.string.qidianbi));
		AlipayChargeActivity.setAmountInfo(activity, info);
		// The points are wrapped in a red font tag inside an HTML string parsed by Html.fromHtml.
		activity.sumText.setText(Html.fromHtml(AlipayChargeActivity.getResourceString(activity, R.string.chongzhi_qidianbi_red)
				+ "<font color='#cb0b3e'>" + points + "</font>" + AlipayChargeActivity.getResourceString(activity, R.string.dian_one)));
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		if (text.length() == 0) return;
		int yuan;
		try {
			// A negative number such as "-5" parses and goes through, while "1.5" throws and the
			// change is ignored.
			yuan = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return;
		}
		// Re-enabling every preset cell undoes a grid choice, since the typed amount replaces it.
		for (Object each : AlipayChargeActivity.getEnabledViews(activity)) {
			((View) each).setEnabled(true);
		}
		choose(activity, yuan);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
