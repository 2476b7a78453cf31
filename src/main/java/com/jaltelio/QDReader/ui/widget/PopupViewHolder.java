/*
 * Holds one row view so a list adapter can reuse it.
 */
package com.jaltelio.QDReader.ui.widget;

import android.view.View;

final class PopupViewHolder {
	public View view;
}
