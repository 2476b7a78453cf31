/*
 * MessageAdapter.getView sets one on every row's flag icon, and the icon is shown only for sent
 * messages in state 0. A tap hands the item to MsgActivity.syncMessage and redraws the list.
 */
package com.jaltelio.QDReader.message;

import android.view.View;

final class FlagIconClickListener implements View.OnClickListener {
	final MessageAdapter host;
	private final MessageItem item;

	FlagIconClickListener(MessageAdapter paramMsgAdapter, MessageItem paramMessageItem) {
		this.host = paramMsgAdapter;
		this.item = paramMessageItem;
	}

	@Override
	public final void onClick(View paramView) {
		// Opens only messages in state 0 that are not currently selected, so taps during selection
		// do nothing.
		if (this.item.state == 0 && !this.item.selected) {
			MessageAdapter.getActivity(this.host).syncMessage(this.item);
			this.host.notifyDataSetChanged();
		}
	}
}
