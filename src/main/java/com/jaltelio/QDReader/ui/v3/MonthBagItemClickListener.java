/*
 * Item click handler for the month-bag upgrade list. A click on an already checked item only
 * toasts; otherwise it restyles each selection view and takes the JSON tag of the clicked one.
 * That JSON becomes the selected choice, fills price and balance text when it has AddAmount, and
 * decides isUpgrading and the OK button text by comparing balance with Price.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class MonthBagItemClickListener implements AdapterView.OnItemClickListener
{
	final ExtendMonthBagActivity activity;

	MonthBagItemClickListener(final ExtendMonthBagActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View clickedView, final int position, final long id)
	{
		JSONObject json = null;
		if (ExtendMonthBagActivity.getUpgradeItems(this.activity).get(position).checked)
			Toast.makeText(this.activity, "\u5df2\u4e70", 5000).show();
		else
		{
			// Here the clicked item is unchecked, so the test reduces to i != position: with
			// position 2 and three views, views 0 and 1 get the unchecked style, view 2 the
			// checked style, and its tag becomes json.
			for (int i = 0; i < ExtendMonthBagActivity.getUpgradeSelection(this.activity).size(); ++i)
				if (position != i && !ExtendMonthBagActivity.getUpgradeItems(this.activity).get(position).checked)
				{
					ExtendMonthBagActivity.getUpgradeSelection(this.activity).get(i).setBackgroundResource(R.drawable.month_bag_shap);
					ExtendMonthBagActivity.getUpgradeSelection(this.activity).get(i).findViewById(R.id.radio_button)
							.setBackgroundResource(R.drawable.v5_icon_radio_uncheck);
					((TextView)ExtendMonthBagActivity.getUpgradeSelection(this.activity).get(i).findViewById(R.id.radioTextView))
							.setTextColor(ExtendMonthBagActivity.getHighlightColor(this.activity));
				}
				else
				{
					ExtendMonthBagActivity.getAccountLayout(this.activity).setVisibility(View.VISIBLE);
					ExtendMonthBagActivity.getLineImage(this.activity).setVisibility(View.VISIBLE);
					ExtendMonthBagActivity.getLineTwoImage(this.activity).setVisibility(View.VISIBLE);
					json = (JSONObject)ExtendMonthBagActivity.getUpgradeItems(this.activity).get(i).tag;
					((TextView)ExtendMonthBagActivity.getUpgradeSelection(this.activity).get(i).findViewById(R.id.radioTextView))
							.setTextColor(ExtendMonthBagActivity.getFontBgColor(this.activity));
					ExtendMonthBagActivity.getUpgradeSelection(this.activity).get(i).setBackgroundResource(R.drawable.month_bag_shap_selector);
					ExtendMonthBagActivity.getUpgradeSelection(this.activity).get(i).findViewById(R.id.radio_button)
							.setBackgroundResource(R.drawable.v5_icon_radio_checked);
				}
		}
		// json stays null when the clicked item was already checked or position has no matching
		// selection view, and then nothing below changes.
		if (json != null)
		{
			ExtendMonthBagActivity.setSelectedJson(this.activity, json);
			if (json.has("AddAmount"))
			{
				this.activity.rentMonthPrice.setText(Html.fromHtml("<font color='#cb0b3e'>" + json.optInt("Price", 0) + "</font> \u70b9"));
				this.activity.rentMonthBalance.setText(Html.fromHtml(new StringBuilder("<font color='#cb0b3e'>").append(this.activity.balance)
						.append("</font> \u70b9").toString()));
			}
			// Price defaults to 0 when absent, so even a zero balance counts as enough; with
			// balance 50 and Price 80 the button shows chongzhi and isUpgrading becomes true.
			if (this.activity.balance < json.optInt("Price", 0))
			{
				this.activity.isUpgrading = true;
				Toast.makeText(this.activity, "\u4f59\u989d\u4e0d\u8db3", 5000).show();
				this.activity.okButton.setText(ExtendMonthBagActivity.getStringById(this.activity, R.string.chongzhi));
			}
			else
			{
				this.activity.isUpgrading = false;
				this.activity.okButton.setText(ExtendMonthBagActivity.getStringById(this.activity, R.string.goumai));
			}
		}
	}
}
