/*
 * Holds view references for one list item so the views are looked up once and reused. Every field
 * starts null and is filled by whoever builds the item.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.message.TextViewForMessage;

final class ListItemHolder {
	public TextView titleView;
	public ImageView iconView;
	public Button actionButton;
	public RelativeLayout topLayout;
	public LinearLayout infoLayout;
	public TextView subtitleView;
	public ImageView arrowView;
	public LinearLayout bottomLayout;
	public LinearLayout footerLayout;
	public Button moreButton;
	public TextView countView;
	public ImageView badgeView;
	public LinearLayout upLayout;
	public Button secondButton;
	public Button thirdButton;
	public TextView dateView;
	public LinearLayout contentLayout;
	public TextViewForMessage messageView;
	public LinearLayout messageLayout;

	private ListItemHolder() {
	}

	/**
	 * This constructor only delegates to the private no-argument constructor, and it is how other
	 * classes in the package create holders.
	 */
	ListItemHolder(byte b) {
		this();
	}
}
