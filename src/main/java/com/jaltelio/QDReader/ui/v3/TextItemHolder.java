/*
 * Plain holder of the view references for one comment list row: text views for the title, body,
 * nickname, time, source, votes and comment, plus two container views.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.TextView;

final class TextItemHolder {
	private TextItemHolder() {
	}

	TextItemHolder(byte b) {
		this();
	}

	public TextView bodyView;
	public View commentHeadView;
	public TextView commentView;
	public TextView fromView;
	public View normalView;
	public TextView nicknameView;
	public TextView timeView;
	public TextView titleView;
	public TextView voteAgainstView;
	public TextView voteYesView;
}
