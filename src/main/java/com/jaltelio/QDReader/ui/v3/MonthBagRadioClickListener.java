/*
 * Makes the upgrade radio buttons of ExtendMonthBagActivity act as one choice and updates the
 * price, balance and OK button for the chosen option, whose JSON is read from the button's tag.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class MonthBagRadioClickListener implements View.OnClickListener {
	final ExtendMonthBagActivity activity;

	MonthBagRadioClickListener(ExtendMonthBagActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Every option is unchecked and given the same 40/5/5/5 dp padding first, so only the
		// clicked button can end up checked.
		for (int i = 0; i < activity.upgradeItems.size(); i++) {
			RadioButton radioButton = (RadioButton) activity.upgradeItems.get(i);
			radioButton.setChecked(false);
			radioButton.setPadding(activity.dpToPx(40), activity.dpToPx(5),
					activity.dpToPx(5), activity.dpToPx(5));
		}
		RadioButton btn = (RadioButton) v;
		if (btn.isChecked())
			btn.setChecked(false);
		else
			btn.setChecked(true);
		btn.setPadding(activity.dpToPx(40), activity.dpToPx(5),
				activity.dpToPx(5), activity.dpToPx(5));

		JSONObject jsonObject = (JSONObject) btn.getTag();
		// Price and balance lines are rewritten only for options carrying AddAmount; other options
		// leave the earlier text showing.
		if (jsonObject.has("AddAmount")) {
			activity.rentMonthPrice.setText(Html
					.fromHtml(ExtendMonthBagActivity
							.getStringById(activity, R.string.suoxu_maohao)
							+ "<font color='red'>"
							+ jsonObject.optInt("Price", 0)
							+ "</font> 点"));

			activity.rentMonthBalance.setText(Html.fromHtml(ExtendMonthBagActivity
					.getStringById(activity, R.string.yue_maohao)
					+ "<font color='red'>"
					+ activity.balance
					+ "</font> 点"));
		}
		// A missing Price counts as 0. With balance 30 and Price 50, isUpgrading becomes true and
		// the button shows the chongzhi string; with Price 20 it becomes false and the button
		// shows goumai.
		if (activity.balance < jsonObject.optInt("Price", 0)) {
			activity.isUpgrading = true;
			activity.okButton.setText(ExtendMonthBagActivity.getStringById(activity, R.string.chongzhi));
		} else {
			activity.isUpgrading = false;
			activity.okButton.setText(ExtendMonthBagActivity.getStringById(activity, R.string.goumai));
		}
	}
}
