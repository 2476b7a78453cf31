package com.jaltelio.QDReader.alipay;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

/**
 * The check before paying: an amount of at least one yuan is chosen, and where the agreement box
 * is shown it is ticked. A failed check tells the user why.
 */
final class ColorChangeListener {
	final AlipayChargeActivity activity;

	ColorChangeListener(AlipayChargeActivity activity) {
		this.activity = activity;
	}

	final boolean check() {
		AmountInfo info = AlipayChargeActivity.getAmountInfo(activity);
		int yuan = 0;
		try {
			yuan = Integer.parseInt(info.getTotalFee());
		} catch (Exception e) {
			yuan = 0;
		}
		if (yuan < 1) {
			Toast.makeText(activity, AlipayChargeActivity.getResourceString(activity, R.string.qingshuru_chongzhi_jine), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (AlipayChargeActivity.getChecker(activity).getVisibility() == View.VISIBLE
				&& !AlipayChargeActivity.getChecker(activity).isChecked()) {
			Toast.makeText(activity, AlipayChargeActivity.getResourceString(activity, R.string.qing_tongyi_chongzhi_yueding), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
