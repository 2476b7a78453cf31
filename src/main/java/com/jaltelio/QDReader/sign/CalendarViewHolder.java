/*
 * Caches a cell's child views in the cell's tag, so recycled cells skip findViewById.
 */
package com.jaltelio.QDReader.sign;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one calendar day cell: the day number and the level badge.
 */
final class CalendarViewHolder {
	TextView dayText;
	ImageView levelImage;
}
