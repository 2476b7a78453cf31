/*
 * Plain holder for the child views of one list row; it has no logic and every field starts null.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ItemViewHolder
{
	LinearLayout container;
	TextView titleText;
	TextView subtitleText;
	TextView countText;
	RelativeLayout rootLayout;
	CheckBox checkBox;
}
