/*
 * Caches one batch book row's views so the adapter finds them only once per inflated row.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class BookItemHolder {
	public CheckBox selectBox;
	public TextView nameText;
	public ImageView bookIcon;
	public ImageView listIcon;
	public TextView authorText;

	private BookItemHolder() {
	}

	BookItemHolder(byte dummy) {
		this();
	}
}
