/*
 * Holds an icon view and a text view along with the owning BookStore_SiteType_Activity; the
 * byte-marked constructor only delegates to the private one.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

final class SiteTypeViewHolder {
	public ImageView icon;
	public TextView text;

	private SiteTypeViewHolder(final BookStore_SiteType_Activity activity) {
		this.activity = activity;
	}

	final BookStore_SiteType_Activity activity;

	SiteTypeViewHolder(final BookStore_SiteType_Activity activity, byte marker) {
		this(activity);
	}

}
