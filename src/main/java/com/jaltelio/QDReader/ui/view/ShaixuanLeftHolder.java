/*
 * Caches a left-list row's icon and title views in the row's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class ShaixuanLeftHolder {
	public TextView iconView;
	public TextView titleView;
}
