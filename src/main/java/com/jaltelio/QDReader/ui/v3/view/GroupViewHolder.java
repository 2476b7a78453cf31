/*
 * Caches a unit row's texts, checkbox and expand arrow, stored as the row's tag so recycled rows
 * skip lookups.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/** Group view holder */
final class GroupViewHolder {
	public TextView nameView;
	public CheckBox selectBox;
	public TextView infoView;
	public TextView statusView;
	public ImageView arrowView;

	private GroupViewHolder() {
	}

	GroupViewHolder(byte b) {
		this();
	}
}
