/*
 * Holds the title, subtitle, time and cover views of one row for reuse; the byte constructor
 * ignores its byte and stores the owner.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.ImageView;
import android.widget.TextView;

final class WeiboViewHolder {
	public TextView titleView;
	public TextView subtitleView;
	public TextView timeView;
	public ImageView coverView;
	final BookStoreFindView owner;

	private WeiboViewHolder(BookStoreFindView owner) {
		this.owner = owner;
	}

	WeiboViewHolder(BookStoreFindView owner, byte ignored) {
		this(owner);
	}
}
