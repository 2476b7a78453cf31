/*
 * Supplies one radio-style list row per bag item held by ExtendBagActivity. Rows whose item is
 * marked selected hide the radio icon and show the type with a bought label; other rows show
 * position and type. Each newly inflated row is also appended to the activity's getSelectedItems
 * list.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C90.R;

final class ExtendBagAdapter extends BaseAdapter {
	final ExtendBagActivity activity;

	private ExtendBagAdapter(ExtendBagActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return ExtendBagActivity.getBagItems(activity).size();
	}

	@Override
	public final Object getItem(int index) {
		return ExtendBagActivity.getBagItems(activity).get(index);
	}

	@Override
	public final long getItemId(int index) {
		// The index doubles as the id, so ids match items only while the bag list keeps its order.
		return index;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		View currentView;
		// Only fresh inflations are appended to getSelectedItems, so rebinding a recycled row does
		// not grow that list.
		if (view == null) {
			currentView = this.activity.inflater.inflate(R.layout.rent_month_radio, parent, false);
			currentView.setTag(currentView);
			ExtendBagActivity.getSelectedItems(activity).add(currentView);
		} else {
			// A recycled view's tag is the view itself, so getTag gives back the same row.
			currentView = (View) view.getTag();
		}
		ImageView radioIcon = (ImageView) currentView.findViewById(R.id.radio_button);
		TextView radioText = (TextView) currentView.findViewById(R.id.radioTextView);
		if (ExtendBagActivity.getBagItems(activity).get(index).selected) {
			radioIcon.setVisibility(View.GONE);
			radioText.setText(ExtendBagActivity.getBagItems(activity).get(index).type + "册包(已买)");
		} else {
			radioIcon.setVisibility(View.VISIBLE);
			radioText.setText(ExtendBagActivity.getBagItems(activity).get(index).position + "元(" + ExtendBagActivity.getBagItems(activity).get(index).type + "册)");
		}
		return currentView;
	}

	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	ExtendBagAdapter(ExtendBagActivity activity, byte dummy) {
		this(activity);
	}
}
