/*
 * Keeps the three text views of a vote-history row for reuse.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

final class VoteHistoryViewHolder3 {
	public TextView nameText;
	public TextView timeText;
	public TextView descriptionText;
}
