/*
 * Popup panel for the buy screen that inflates a fixed layout, adds it at full width and makes its
 * background partly transparent. It exposes the book name, the buy, rent and unit sections and the
 * checkbox as public fields for the caller to fill and wire.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader_C90.R;

public final class BuyPopView extends LinearLayout {
	BuyActivity activity;
	LayoutInflater inflater;
	public LinearLayout popView;
	LinearLayout.LayoutParams layoutParams;

	public TextView bookName;
	public LinearLayout buyLayout;
	public LinearLayout rentLayout;
	public LinearLayout unitLayout;
	public CheckBox checker;

	public BuyPopView(final Context context) {
		super(context);
		// The context must be a BuyActivity, otherwise this cast throws ClassCastException.
		this.activity = (BuyActivity) context;
		this.inflater = LayoutInflater.from(this.activity);
		this.popView = ((LinearLayout) this.inflater.inflate(R.layout.unit_pop_view, null));
		this.layoutParams = new LinearLayout.LayoutParams(-1, -2);
		addView(this.popView, this.layoutParams);

		// Alpha 200 out of 255 leaves the background about 78 percent opaque.
		this.popView.getBackground().setAlpha(200);
		
		this.rentLayout = ((LinearLayout) findViewById(R.id.pop_rent));
		this.unitLayout = ((LinearLayout) findViewById(R.id.pop_unit));
		this.buyLayout = ((LinearLayout) findViewById(R.id.pop_buy));
		this.bookName = ((TextView) findViewById(R.id.book_name));
		this.checker = ((CheckBox) findViewById(R.id.pop_checker));
	}
}
