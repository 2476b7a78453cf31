/*
 * Mutable per-item state for the month-bag screen: a checked flag, a count, a position and a tag,
 * each tied to its owning activity.
 */
package com.jaltelio.QDReader.ui.v3;

final class ExtendMonthBagItem {
	final ExtendMonthBagActivity activity;
	public boolean checked;
	public int count;
	public int position;
	public Object tag;

	private ExtendMonthBagItem(ExtendMonthBagActivity extendMonthBagActivity) {
		this.activity = extendMonthBagActivity;
	}

	ExtendMonthBagItem(ExtendMonthBagActivity extendMonthBagActivity, byte b) {
		this(extendMonthBagActivity);
	}
}
