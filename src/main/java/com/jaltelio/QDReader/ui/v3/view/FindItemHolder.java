/*
 * Holds the single text view of a list row so JsonListAdapter can reuse inflated rows; the byte
 * constructor ignores its byte.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class FindItemHolder {
	public TextView textView;
	final BookStoreFindView owner;

	private FindItemHolder(BookStoreFindView owner) {
		this.owner = owner;
	}

	FindItemHolder(BookStoreFindView owner, byte ignored) {
		this(owner);
	}
}
