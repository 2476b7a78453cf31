/*
 * Caches a right-list row's icon and title views in the row's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class ShaixuanRightHolder {
	public TextView iconView;
	public TextView titleView;
}
