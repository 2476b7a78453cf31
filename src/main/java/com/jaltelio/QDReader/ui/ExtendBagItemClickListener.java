/*
 * Handles a tap on a bag option. A tap on an item already flagged selected only shows a toast.
 * Otherwise the loop restyles the item views held in getSelectedItems: the view at the tapped
 * position is checked and every other view is unchecked. The JSON of the tapped item then drives
 * the balance info, the price text and the ok button label.
 */
package com.jaltelio.QDReader.ui;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

final class ExtendBagItemClickListener implements AdapterView.OnItemClickListener
{
	final ExtendBagActivity activity;

	ExtendBagItemClickListener(ExtendBagActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView <?> parent, View view, int position, long id)
	{
		JSONObject jsonObject = null;
		// jsonObject stays null on this path, so nothing after the loop runs.
		if (((BagItem) ExtendBagActivity.getBagItems(activity).get(position)).selected)
		{
			Toast.makeText(activity, "已买", 5000).show();
		}else {
			
		// Views in getSelectedItems are matched to getBagItems by index. The selected test is
		// always true in this branch, so only position decides the style; tapping position 1 of 3
		// unchecks views 0 and 2 and checks view 1.
		for (int j = 0;j< ExtendBagActivity.getSelectedItems(activity).size();j++)
			if (position != j && !((BagItem) ExtendBagActivity.getBagItems(activity).get(position)).selected)
			{
				((View)ExtendBagActivity.getSelectedItems(activity).get(j)).setBackgroundResource(R.drawable.month_bag_shap);
				((View)ExtendBagActivity.getSelectedItems(activity).get(j)).findViewById(R.id.radio_button).setBackgroundResource(R.drawable.v5_icon_radio_uncheck);
				((TextView)((View)ExtendBagActivity.getSelectedItems(activity).get(j)).findViewById(R.id.radioTextView)).setTextColor(ExtendBagActivity.getColorBlack(activity));
			}else{
				ExtendBagActivity.getAccountLayout(activity).setVisibility(View.VISIBLE);
				ExtendBagActivity.getLineImage(activity).setVisibility(View.VISIBLE);
				ExtendBagActivity.getLineTwoImage(activity).setVisibility(View.VISIBLE);
				// If position is not below the view count, jsonObject stays null and no prices
				// change.
				jsonObject = (JSONObject)((BagItem) ExtendBagActivity.getBagItems(activity).get(j)).items;
				((TextView)(((View)ExtendBagActivity.getSelectedItems(activity).get(j)).findViewById(R.id.radioTextView))).setTextColor(ExtendBagActivity.getFontBgColor(activity));
				((View)ExtendBagActivity.getSelectedItems(activity).get(j)).setBackgroundResource(R.drawable.month_bag_shap_selector);
				((View)ExtendBagActivity.getSelectedItems(activity).get(j)).findViewById(R.id.radio_button).setBackgroundResource(R.drawable.v5_icon_radio_checked);
		}
		}
		if (jsonObject != null)
		{
			ExtendBagActivity.setBalanceInfo(activity,jsonObject);
			// The price and balance lines are only rewritten when the JSON has AddAmount; a
			// missing Price shows as 0.
			if(jsonObject.has("AddAmount"))
			{
				this.activity.rentPriceView.setText(Html.fromHtml("<font color='#cb0b3e'>"+ jsonObject.optInt("Price",0) +"</font> 点")); 
			    this.activity.rentBalanceView.setText(Html.fromHtml("<font color='#cb0b3e'>"+ this.activity.balance +"</font> 点"));
			   
			}
			// Uses balance as it stands after setBalanceInfo: balance 50 against Price 80 sets
			// hasLoaded and the chongzhi label; 80 against 80 gives goumai.
			if (this.activity.balance < jsonObject.optInt("Price",0))
			{
				this.activity.hasLoaded = true;
				Toast.makeText(activity,"余额不足",5000).show();
				this.activity.okButton.setText(ExtendBagActivity.getStringRes(activity, R.string.chongzhi));
			}else
			{
				this.activity.hasLoaded = false;
				this.activity.okButton.setText(ExtendBagActivity.getStringRes(activity, R.string.goumai));
			}
		}
	}
}
